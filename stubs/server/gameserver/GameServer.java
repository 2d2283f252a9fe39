// Stand-in for the game's server (not rebuilt): a small HTTP server on loopback that answers the app's endpoints from state it keeps in memory.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each endpoint answers a form POST to /client/&lt;name&gt; with an XML Response: a status element,
 * often a result element, and one element per object whose attributes are the object's values
 * by the app's field names; an error answers with an Exception element. Endpoint groups register
 * themselves in the constructor.
 */
public class GameServer {
	/** One endpoint: the form in, the XML reply out. A thrown exception becomes an Exception reply. */
	public interface Endpoint {
		String answer(Map<String, String> form) throws Exception;
	}

	final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	/** Gangs by id. */
	public final Map<Long, Row> gangs = new ConcurrentHashMap<Long, Row>();
	/** The item catalog (weapons, armor, ... by "category"), and what each gang owns: item id to count. */
	public final List<Row> items = new ArrayList<Row>();
	public final Map<Long, Map<Long, Integer>> owned = new ConcurrentHashMap<Long, Map<Long, Integer>>();
	/** The football players: a squad's carry its gang id ("gang") and slot, the others are on the transfer market. */
	public final List<Row> players = new ArrayList<Row>();
	/** Each gang's news, oldest first: what other gangs did to it (Shouts.news). */
	public final Map<Long, List<Row>> news = new ConcurrentHashMap<Long, List<Row>>();
	/** The bounties (targetId, fighterName, payerName, amount, date). */
	public final List<Row> hitlist = new CopyOnWriteArrayList<Row>();
	/** The leagues (armies) by id, and each league's shout-outs, oldest first; a gang's league is its "armyId". */
	public final Map<Long, Row> armies = new ConcurrentHashMap<Long, Row>();
	public final Map<Long, List<Row>> armyShouts = new ConcurrentHashMap<Long, List<Row>>();
	/** The Godfather offers (Shop), the builds below which a login must upgrade or may update, and the packages the app must not find. */
	public final List<Row> offers = new ArrayList<Row>();
	public int minBuild = 46, latestBuild = 46;
	public final List<String> blockedPackages = new ArrayList<String>();
	/** The fights' chance; a test may set its own. */
	public Random random = new Random();
	private long nextId = 1000;
	private HttpServer http;

	public GameServer() {
		Missions.register(this);
		Shop.register(this);
		Social.register(this);
		Start.register(this);
		Town.register(this);
		Team.register(this);
		Shouts.register(this);
		Friends.register(this);
		Armies.register(this);
	}

	/** Starts a server on a free loopback port and points the app at it (system property server.url). */
	public static GameServer start() throws Exception {
		GameServer server = new GameServer();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.http.createContext("/client/", server::handle);
		server.http.start();
		System.setProperty("server.url", server.url());
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/client/";
	}

	public void stop() {
		http.stop(0);
	}

	void on(String endpoint, Endpoint answer) {
		endpoints.put(endpoint, answer);
	}

	synchronized long newId() {
		return ++nextId;
	}

	/** A new level-1 gang with the starting stats and squad. */
	public Row newGang(String name) {
		Row g = new Row();
		long id = newId();
		g.put("id", "" + id);
		g.put("name", name);
		g.put("friendCode", "F" + id);
		g.put("level", "1");
		g.put("exp", "0");
		g.put("expMax", "100");
		g.put("totalExp", "0");
		g.put("cash", "1000");
		g.put("income", "0");
		g.put("upkeep", "0");
		g.put("bankBalance", "0");
		g.put("energy", "10");
		g.put("maxEnergy", "10");
		g.put("health", "100");
		g.put("maxHealth", "100");
		g.put("stamina", "5");
		g.put("maxStamina", "5");
		g.put("attack", "5");
		g.put("defense", "5");
		g.put("skillPoints", "0");
		g.put("respectPoints", "0");
		g.put("gangSize", "1");
		for (String k : new String[] { "jobsDone", "fightsWon", "fightsLost", "killCount", "deathCount",
				"bountyKills", "tutorialStep", "accountStatus" })
			g.put(k, "0");
		gangs.put(id, g);
		owned.put(id, new ConcurrentHashMap<Long, Integer>());
		Shop.squad(this, id);
		return g;
	}

	/** The gang the form's gangId names; an unknown id is an error. */
	Row gang(Map<String, String> form) {
		Row g = gangs.get(Long.parseLong(form.get("gangId").trim()));
		if (g == null)
			throw new IllegalArgumentException("Unknown gang");
		return g;
	}

	/** A reply: the Response root around the parts. */
	static String reply(String... parts) {
		StringBuilder b = new StringBuilder("<Response>");
		for (String p : parts)
			b.append(p);
		return b.append("</Response>").toString();
	}

	static String el(String tag, Object text) {
		return "<" + tag + ">" + escape(String.valueOf(text)) + "</" + tag + ">";
	}

	static String success(String... parts) {
		return reply(el("status", "success") + String.join("", parts));
	}

	static String failure(String reason) {
		return reply(el("status", "failure") + el("result", reason));
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void handle(HttpExchange exchange) {
		try {
			String name = exchange.getRequestURI().getPath().substring("/client/".length());
			Endpoint endpoint = endpoints.get(name);
			byte[] body;
			int status = 200;
			if (endpoint == null) {
				status = 404;
				body = new byte[0];
			} else {
				String reply;
				try {
					reply = endpoint.answer(form(exchange.getRequestBody()));
				} catch (Exception e) {
					reply = reply(el("Exception", e.getMessage()));
				}
				body = reply.getBytes("UTF-8");
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			exchange.close();
		}
	}

	static Map<String, String> form(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	/** An object's values by the app's field names. */
	public static class Row extends ConcurrentHashMap<String, String> {
		public int i(String key) {
			return (int) Double.parseDouble(getOrDefault(key, "0"));
		}

		public long l(String key) {
			return (long) Double.parseDouble(getOrDefault(key, "0"));
		}

		public double d(String key) {
			return Double.parseDouble(getOrDefault(key, "0"));
		}

		public Row set(String key, Object value) {
			put(key, String.valueOf(value));
			return this;
		}

		/** The element tag with these values as attributes, around the children. */
		public String xml(String tag, String... children) {
			StringBuilder b = new StringBuilder("<").append(tag);
			for (Map.Entry<String, String> e : entrySet())
				b.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
			if (children.length == 0)
				return b.append("/>").toString();
			b.append('>');
			for (String c : children)
				b.append(c);
			return b.append("</").append(tag).append('>').toString();
		}
	}
}
