// Stand-in for Twitter's API, which can't be reached here: an HTTP server on 127.0.0.1 and a free
// port with the OAuth 1.0a login (request token, authenticate, access token) and
// statuses/update.json. start() points twitter4j at it through twitter4j's own system properties.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterStandIn {
	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final HttpServer server;
	private final Map<String, String> callbacks = new HashMap<>(); // request token -> oauth_callback
	private final Map<String, String> verifiers = new HashMap<>(); // request token -> verifier
	private final Set<String> accessTokens = new HashSet<>();
	private final List<String> statuses = new ArrayList<>();
	private int issued;

	private TwitterStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a stand-in and points twitter4j's addresses at it. */
	public static TwitterStandIn start() throws IOException {
		TwitterStandIn standIn = new TwitterStandIn();
		String base = "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/";
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		return standIn;
	}

	/** The statuses posted so far, oldest first. */
	public synchronized List<String> statuses() {
		return new ArrayList<>(statuses);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		// No OAuth signature, nonce, timestamp or consumer key is checked here; only tokens and
		// the verifier are matched, whereas Twitter rejects a badly signed request.
		Map<String, String> params = params(exchange);
		String token = params.get("oauth_token");
		switch (exchange.getRequestURI().getPath()) {
		case "/oauth/request_token":
			token = "request-" + ++issued;
			callbacks.put(token, params.get("oauth_callback"));
			reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=secret-" + issued
					+ "&oauth_callback_confirmed=true");
			break;
		// This stub answers the authenticate and authorize pages at once with a 302 to the
		// callback and a new verifier, whereas Twitter first shows its login page to the user.
		case "/oauth/authenticate":
		case "/oauth/authorize":
			if (!callbacks.containsKey(token)) {
				reply(exchange, 401, "Invalid request token");
				break;
			}
			String verifier = "verifier-" + ++issued;
			verifiers.put(token, verifier);
			exchange.getResponseHeaders().set("Location",
					callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
			reply(exchange, 302, "");
			break;
		case "/oauth/access_token":
			String expected = verifiers.get(token);
			if (expected == null || !expected.equals(params.get("oauth_verifier"))) {
				reply(exchange, 401, "Invalid request token or verifier");
				break;
			}
			callbacks.remove(token);
			verifiers.remove(token);
			token = "access-" + ++issued;
			accessTokens.add(token);
			reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=secret-" + issued
					+ "&user_id=" + issued + "&screen_name=runner");
			break;
		case "/1.1/statuses/update.json":
			String status = params.get("status");
			if (!accessTokens.contains(token)) {
				reply(exchange, 401, error(89, "Invalid or expired token."));
			} else if (status == null || statuses.contains(status)) {
				reply(exchange, 403, error(187, "Status is a duplicate."));
			} else {
				statuses.add(status);
				String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US)
						.format(new Date());
				// The id is only the count of kept statuses and the reply holds few fields, unlike
				// Twitter's large unique ids and full tweet objects.
				reply(exchange, 200, "{\"id\":" + statuses.size() + ",\"created_at\":\"" + createdAt
						+ "\",\"text\":\"" + status.replace("\\", "\\\\").replace("\"", "\\\"")
						.replace("\n", "\\n") + "\",\"user\":{\"id\":1,\"screen_name\":\"runner\","
						+ "\"created_at\":\"" + createdAt + "\"}}");
			}
			break;
		default:
			reply(exchange, 404, error(34, "Sorry, that page does not exist."));
		}
	}

	/** The query's, the form body's and the OAuth Authorization header's parameters. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
			int equals = part.indexOf('=');
			if (equals > 0) params.put(decode(part.substring(0, equals)), decode(part.substring(equals + 1)));
		}
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization != null) {
			Matcher m = OAUTH_PARAM.matcher(authorization);
			while (m.find()) params.put(m.group(1), decode(m.group(2)));
		}
		return params;
	}

	private static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	private static String error(int code, String message) {
		return "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}";
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
