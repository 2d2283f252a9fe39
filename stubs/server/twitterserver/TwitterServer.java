// Stand-in for Twitter's REST API and OAuth token service (not rebuilt): a small HTTP server on loopback that keeps accounts, tokens and posted statuses in memory.
package twitterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Answers what twitter4j sends for statuses/update.json and the OAuth request and access token
 * calls. A status is posted by an account signed in with its password (Basic) or with an access
 * token; a request token is handed out to a known consumer app, and exchanged for an access token
 * with the PIN its account holder got on approving it. start() points twitter4j here through its
 * own system properties, once a run: twitter4j reads them when it first loads.
 */
public class TwitterServer {
	/** A posted status: its account's screen name and its text. */
	public record Status(String user, String text) {
	}

	private static TwitterServer shared;
	/** Accounts: screen name to password. */
	public final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	/** The consumer keys of the apps allowed to ask for request tokens. */
	public final Set<String> apps = ConcurrentHashMap.newKeySet();
	/** The posted statuses, oldest first. */
	public final List<Status> statuses = new CopyOnWriteArrayList<Status>();
	/** Request tokens to the account that approved them ("" before), their PINs, and access tokens to accounts. */
	private final Map<String, String> requests = new ConcurrentHashMap<String, String>(),
			pins = new ConcurrentHashMap<String, String>(), access = new ConcurrentHashMap<String, String>();

	/** The run's server, started on a free loopback port the first time. */
	public static synchronized TwitterServer start() {
		if (shared == null) {
			shared = new TwitterServer();
			HttpServer http;
			try {
				http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			http.createContext("/", shared::handle);
			http.start();
			String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
			System.setProperty("twitter4j.restBaseURL", base + "1/");
			System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
			System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
			System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		}
		return shared;
	}

	/** The account holder approves the request token (in the browser); returns the PIN shown to them. */
	public String authorize(String requestToken, String screenName) {
		if (!requests.containsKey(requestToken) || !accounts.containsKey(screenName))
			throw new IllegalArgumentException("Unknown token or account");
		requests.put(requestToken, screenName);
		String pin = String.valueOf(ThreadLocalRandom.current().nextInt(1000000, 10000000));
		pins.put(requestToken, pin);
		return pin;
	}

	private void handle(HttpExchange x) {
		try {
			Map<String, String> p = params(x);
			String path = x.getRequestURI().getPath(), reply;
			int status = 200;
			if (path.equals("/oauth/request_token") && apps.contains(p.getOrDefault("oauth_consumer_key", ""))) {
				String token = token();
				requests.put(token, "");
				reply = "oauth_token=" + token + "&oauth_token_secret=" + token() + "&oauth_callback_confirmed=true";
			} else if (path.equals("/oauth/access_token") && !requests.getOrDefault(p.getOrDefault("oauth_token", ""), "").isEmpty()
					&& pins.get(p.get("oauth_token")).equals(p.get("oauth_verifier"))) {
				String user = requests.remove(p.get("oauth_token")), token = (user.hashCode() & 0xffffff) + "-" + token();
				access.put(token, user);
				reply = "oauth_token=" + token + "&oauth_token_secret=" + token() + "&user_id="
						+ (user.hashCode() & 0xffffff) + "&screen_name=" + user;
			} else if (path.equals("/1/statuses/update.json") && user(x, p) != null && p.containsKey("status")) {
				statuses.add(new Status(user(x, p), p.get("status")));
				SimpleDateFormat date = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.ENGLISH);
				date.setTimeZone(TimeZone.getTimeZone("GMT"));
				reply = "{\"id\":" + statuses.size() + ",\"text\":\"" + json(p.get("status")) + "\",\"created_at\":\""
						+ date.format(new Date()) + "\",\"truncated\":false,\"favorited\":false}";
			} else {
				status = path.startsWith("/oauth/") || path.startsWith("/1/") ? 401 : 404;
				reply = "{\"error\":\"Could not authenticate you.\"}";
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(status, body.length);
			OutputStream out = x.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			x.close();
		}
	}

	/** The signed-in account: Basic with its password, or OAuth with an access token; null if neither. */
	private String user(HttpExchange x, Map<String, String> p) {
		String auth = x.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("Basic ")) {
			String[] pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8)
					.split(":", 2);
			return pair.length == 2 && pair[1].equals(accounts.get(pair[0])) ? pair[0] : null;
		}
		return access.get(p.getOrDefault("oauth_token", ""));
	}

	/** The form's fields and the OAuth header's parameters. */
	private static Map<String, String> params(HttpExchange x) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		String form = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String auth = x.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("OAuth "))
			form += "&" + auth.substring(6).replace("\"", "").replace(", ", "&").replace(",", "&");
		for (String pair : form.split("&"))
			if (pair.indexOf('=') > 0)
				p.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		return p;
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String json(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : "" + c);
		return b.toString();
	}
}
