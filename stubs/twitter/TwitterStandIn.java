// Stand-in for Twitter's OAuth and status service (api.twitter.com), a sign-in service that is not
// rebuilt: a small HTTPS server on this machine, reached through a hosts file and a trust store (see
// README). It issues request tokens, shows a PIN on the authorize page, gives an access token only
// for the PIN it showed for that request token, and takes a status only with an access token it
// issued. Every request must carry a valid HMAC-SHA1 OAuth signature. The statuses it took can be
// read back at /standin/statuses.
package twitter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A local imitation of Twitter's OAuth 1.0a PIN flow and status posting. All tokens, PINs and
 * statuses live only in memory, so they are lost when the process ends.
 */
public class TwitterStandIn {

	private static final String BASE_URL = "https://api.twitter.com";

	private final String consumerKey, consumerSecret;
	private final SecureRandom random = new SecureRandom();
	/** request token to its secret, and to the PIN shown for it */
	private final Map<String, String> requestTokenSecrets = new ConcurrentHashMap<String, String>();
	private final Map<String, String> pins = new ConcurrentHashMap<String, String>();
	/** access token to its secret */
	private final Map<String, String> accessTokenSecrets = new ConcurrentHashMap<String, String>();
	private final List<String> statuses = new CopyOnWriteArrayList<String>();

	TwitterStandIn(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	/**
	 * Serves on this machine's port 443 with the certificate of the PKCS12 key store, unless the
	 * port is taken already (by a stand-in started before in this run).
	 */
	public static void start(String keyStorePath, String password, String consumerKey, String consumerSecret) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStorePath)) {
			keyStore.load(in, password.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer server;
		try {
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		} catch (BindException e) {
			return;
		}
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		TwitterStandIn standIn = new TwitterStandIn(consumerKey, consumerSecret);
		server.createContext("/", exchange -> {
			try {
				standIn.handle(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	/** java twitter.TwitterStandIn KEYSTORE PASSWORD CONSUMER_KEY CONSUMER_SECRET */
	public static void main(String[] args) throws Exception {
		start(args[0], args[1], args[2], args[3]);
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = decodeForm(exchange.getRequestURI().getRawQuery());
		// The PIN is shown to anyone holding a live request token, with no sign-in or approval
		// step. Twitter asks the user to log in and authorize the app before it shows a PIN.
		if (path.equals("/oauth/authorize") && pins.containsKey(String.valueOf(query.get("oauth_token")))) {
			String pin = pins.get(query.get("oauth_token"));
			reply(exchange, 200, "text/html", "<html><body><p>Enter this PIN in the game: <b id=\"pin\">" + pin + "</b></p></body></html>");
			return;
		}
		if (path.equals("/standin/statuses")) {
			reply(exchange, 200, "text/plain", String.join("\n", statuses));
			return;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> oauth = authorization(exchange.getRequestHeaders().getFirst("Authorization"));
		Map<String, String> form = decodeForm(body);
		String token = oauth.get("oauth_token");
		String tokenSecret = null;
		if (path.equals("/oauth/access_token")) {
			tokenSecret = requestTokenSecrets.get(String.valueOf(token));
		} else if (path.equals("/1.1/statuses/update.json")) {
			tokenSecret = accessTokenSecrets.get(String.valueOf(token));
		}
		// Only the consumer key, the token and the signature are checked here. oauth_timestamp and
		// oauth_nonce are never examined, unlike Twitter, which refuses stale timestamps.
		boolean signed = consumerKey.equals(oauth.get("oauth_consumer_key"))
				&& (token == null || tokenSecret != null)
				&& signatureMatches(exchange.getRequestMethod(), path, query, form, oauth, tokenSecret);
		if (!signed) {
			reply(exchange, 401, "text/plain", "Invalid or expired token");
		} else if (path.equals("/oauth/request_token") && token == null) {
			String requestToken = newSecret();
			requestTokenSecrets.put(requestToken, newSecret());
			pins.put(requestToken, String.format("%07d", random.nextInt(10000000)));
			reply(exchange, 200, "application/x-www-form-urlencoded", "oauth_token=" + requestToken
					+ "&oauth_token_secret=" + requestTokenSecrets.get(requestToken) + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/access_token") && oauth.get("oauth_verifier") != null
				&& oauth.get("oauth_verifier").equals(pins.get(String.valueOf(token)))) {
			requestTokenSecrets.remove(token);
			pins.remove(token);
			String accessToken = newSecret();
			accessTokenSecrets.put(accessToken, newSecret());
			reply(exchange, 200, "application/x-www-form-urlencoded", "oauth_token=" + accessToken
					+ "&oauth_token_secret=" + accessTokenSecrets.get(accessToken));
		} else if (path.equals("/1.1/statuses/update.json") && token != null && form.get("status") != null) {
			// Any status text is taken, whatever its length and even if it repeats an earlier one.
			// Twitter refuses an over-long status and a duplicate of the account's recent status.
			statuses.add(form.get("status"));
			// The reply holds only an id, which is the count of statuses taken so far (the first
			// post gets 1). Twitter instead returns the full tweet object, with its text, its user
			// and more.
			reply(exchange, 200, "application/json", "{\"id\":" + statuses.size() + "}");
		} else {
			reply(exchange, 401, "text/plain", "Not authorized");
		}
	}

	private String newSecret() {
		byte[] bytes = new byte[18];
		random.nextBytes(bytes);
		return Base64.getUrlEncoder().encodeToString(bytes);
	}

	/** The HMAC-SHA1 signature of OAuth 1.0a over the method, the URL and every parameter. */
	private boolean signatureMatches(String method, String path, Map<String, String> query, Map<String, String> form,
			Map<String, String> oauth, String tokenSecret) {
		TreeMap<String, String> parameters = new TreeMap<String, String>();
		for (Map<String, String> source : List.of(query, form, oauth)) {
			for (Map.Entry<String, String> parameter : source.entrySet()) {
				parameters.put(encode(parameter.getKey()), encode(parameter.getValue()));
			}
		}
		String signature = parameters.remove("oauth_signature");
		parameters.remove("realm");
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			pairs.add(parameter.getKey() + "=" + parameter.getValue());
		}
		String baseString = method.toUpperCase() + "&" + encode(BASE_URL + path) + "&" + encode(String.join("&", pairs));
		String key = encode(consumerSecret) + "&" + (tokenSecret == null ? "" : encode(tokenSecret));
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			String expected = encode(Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8))));
			return signature != null && MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), signature.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			return false;
		}
	}

	/** The parameters of an "OAuth key="value", ..." header, decoded. */
	private static Map<String, String> authorization(String header) {
		Map<String, String> parameters = new TreeMap<String, String>();
		if (header != null && header.startsWith("OAuth ")) {
			for (String pair : header.substring(6).split(",")) {
				String[] keyValue = pair.trim().split("=", 2);
				if (keyValue.length == 2) {
					parameters.put(keyValue[0], URLDecoder.decode(keyValue[1].replace("\"", ""), StandardCharsets.UTF_8));
				}
			}
		}
		return parameters;
	}

	private static Map<String, String> decodeForm(String form) {
		Map<String, String> parameters = new TreeMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] keyValue = pair.split("=", 2);
				parameters.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
						keyValue.length == 2 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return parameters;
	}

	/** Percent-encoding of RFC 3986, as OAuth signs with. */
	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
