// Stand-in for the Facebook Android SDK (obfuscated names; not served by any registry): the async graph request runner, answering from in-memory state.
package com.facebook.a;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs graph requests on a background thread and hands the answer to the listener there.
 * Answers come from {@link #graph} (graph path -> JSON text), which a test can fill.
 */
public class a {
	/** The graph: path -> JSON text. A path not held answers {}, or an empty data list for a connection ("me/friends"). */
	public static final Map<String, String> graph = new ConcurrentHashMap<String, String>();

	final e session;

	public a(e session) {
		this.session = session;
	}

	public void request(String graphPath, c listener) {
		request(graphPath, new Bundle(), listener);
	}

	public void a(String graphPath, c listener) {
		request(graphPath, listener);
	}

	public void a(String graphPath, Bundle parameters, c listener) {
		request(graphPath, parameters, listener);
	}

	public void request(final String graphPath, final Bundle parameters, final c listener) {
		new Thread() {
			@Override
			public void run() {
				listener.a(answer(graphPath, parameters), null);
			}
		}.start();
	}

	public static String answer(String graphPath, Bundle parameters) {
		if ("delete".equals(parameters.getString("method"))) {
			return String.valueOf(graph.remove(graphPath) != null);
		}
		String json = graph.get(graphPath);
		if (json != null) {
			return json;
		}
		return graphPath.indexOf('/') >= 0 ? "{\"data\":[]}" : "{}";
	}

	/** A POST to a connection ("me/feed") adds the parameters' message to its data; answers the new id. */
	public static synchronized String post(String graphPath, Bundle parameters) throws IOException {
		try {
			JSONObject list = new JSONObject(answer(graphPath, new Bundle()));
			String id = UUID.randomUUID().toString();
			list.getJSONArray("data").put(new JSONObject().put("id", id).put("message", parameters.getString("message")));
			graph.put(graphPath, list.toString());
			return new JSONObject().put("id", id).toString();
		} catch (JSONException e) {
			throw new IOException(graphPath + " takes no posts");
		}
	}
}
