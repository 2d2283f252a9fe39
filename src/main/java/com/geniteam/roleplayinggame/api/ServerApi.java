package com.geniteam.roleplayinggame.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.TimeoutConfig;

/**
 * The game server's client: posts the form fields to the base URL plus the endpoint, as
 * ServerRegistrar.postForm does, and returns the reply body. A failed call throws
 * ServerException. The other names are the same call.
 */
public class ServerApi {
	public static String post(String endpoint, HashMap<String, String> params) {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			body.append(param.getKey()).append('=').append(param.getValue());
		}
		HttpURLConnection conn = null;
		try {
			byte[] bytes = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(ActivityRefs.serverUrl + endpoint).openConnection();
			conn.setConnectTimeout(TimeoutConfig.timeoutSeconds * 1000);
			conn.setReadTimeout(TimeoutConfig.timeoutSeconds * 1000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			if (conn.getResponseCode() != 200)
				throw new ServerException(endpoint + " answered " + conn.getResponseCode(), null);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				reply.write(buffer, 0, n);
			in.close();
			return reply.toString("UTF-8");
		} catch (ServerException e) {
			throw e;
		} catch (Exception e) {
			throw new ServerException(endpoint + ": " + e.getMessage(), e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** URL-encodes a value that a player typed, as UTF-8, for the form fields that post sends as they are. */
	public static String encode(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new ServerException(e.getMessage(), e);
		}
	}

	public static String request(String endpoint, HashMap<String, String> params) {
		return post(endpoint, params);
	}

	public static String sendRequest(String endpoint, HashMap<String, String> params) {
		return post(endpoint, params);
	}

	public static String callService(String endpoint, HashMap<String, String> params) {
		return post(endpoint, params);
	}
}
