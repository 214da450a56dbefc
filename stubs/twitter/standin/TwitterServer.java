/*
 * Stand-in for the Twitter API of the app's era, which no longer answers: a small server on this
 * machine that accepts an xAuth login, stores the statuses posted with its tokens and answers the
 * Atom search feed from them. twitter4j reaches it through stubs/resources/twitter4j.properties,
 * the app's search through the TWITTER_SEARCH_URL define. twitter4j makes the login over HTTPS, so
 * that part listens on port + 1 with the certificate in standin.p12.
 *
 * Run: java stubs/twitter/standin/TwitterServer.java [port] (default 8412, from the project's folder)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TwitterServer {
	/**
	 * Tokens and statuses live only in this object's memory, so stopping the server forgets every
	 * login and post, which Twitter keeps.
	 */
	private final Map<String, String> userOfToken = new HashMap<>();
	private final List<String[]> statuses = new ArrayList<>(); // id, user, text, time
	private final File folder;
	private HttpServer http;
	private HttpsServer https;

	public TwitterServer(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		new TwitterServer(new File("stubs/twitter")).start(args.length > 0 ? Integer.parseInt(args[0]) : 8412);
	}

	public void start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/1/statuses/update.json", this::update);
		http.createContext("/search.atom", this::search);
		http.createContext("/avatar.png", this::avatar);
		http.start();

		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(folder, "standin.p12"))) {
			keys.load(in, "standin".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "standin".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port + 1), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/oauth/access_token", this::accessToken);
		https.start();
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> values = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		for (String part : (body + "&" + (query == null ? "" : query)).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				values.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return values;
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** xAuth: a user name and a non-empty password give a token; anything else is refused. */
	private synchronized void accessToken(HttpExchange ex) throws IOException {
		Map<String, String> f = form(ex);
		String user = f.getOrDefault("x_auth_username", "");
		// Any non-empty password is taken for any user name, where Twitter's xAuth checks the pair
		// against the account and refuses a wrong one with 401.
		if (user.isEmpty() || f.getOrDefault("x_auth_password", "").isEmpty()) {
			reply(ex, 401, "text/plain", "Invalid user name or password".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String id = String.valueOf(1000 + Math.abs(user.hashCode() % 100000));
		String token = id + "-" + Long.toHexString(System.nanoTime());
		userOfToken.put(token, user);
		reply(ex, 200, "text/plain", ("oauth_token=" + token + "&oauth_token_secret=" + Long.toHexString(System.nanoTime())
				+ "&user_id=" + id + "&screen_name=" + user).getBytes(StandardCharsets.UTF_8));
	}

	/** Stores a status posted with a known token and answers it as JSON. */
	private synchronized void update(HttpExchange ex) throws IOException {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		Matcher m = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(auth == null ? "" : auth);
		// Only the token is looked up and the OAuth signature in the header is not checked, though
		// Twitter's API rejects a request whose signature does not verify.
		String user = m.find() ? userOfToken.get(URLDecoder.decode(m.group(1), "UTF-8")) : null;
		String text = form(ex).get("status");
		if (user == null || text == null) {
			reply(ex, 401, "application/json", "{\"error\":\"Could not authenticate you.\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String id = String.valueOf(statuses.size() + 1001);
		Date now = new Date();
		statuses.add(new String[] { id, user, text, time("yyyy-MM-dd'T'HH:mm:ss'Z'", now) });
		String json = "{\"id\":" + id + ",\"text\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"")
				+ "\",\"created_at\":\"" + time("EEE MMM dd HH:mm:ss Z yyyy", now) + "\",\"source\":\"web\","
				+ "\"truncated\":false,\"favorited\":false,\"in_reply_to_status_id\":-1,\"in_reply_to_user_id\":-1,"
				+ "\"in_reply_to_screen_name\":null,\"user\":{\"id\":1,\"name\":\"" + user + "\",\"screen_name\":\"" + user + "\"}}";
		reply(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	/** The stored statuses holding the q term (all without one), newest first, as Atom. */
	private synchronized void search(HttpExchange ex) throws IOException {
		String q = form(ex).getOrDefault("q", "");
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed xmlns=\"http://www.w3.org/2005/Atom\">\n");
		for (int i = statuses.size() - 1; i >= 0; i--) {
			String[] s = statuses.get(i);
			// The match is a plain case-sensitive substring test, where Twitter's search matches
			// words regardless of case.
			if (!s[2].contains(q)) {
				continue;
			}
			String text = xml(s[2]);
			feed.append("<entry><title>").append(text).append("</title><content type=\"html\">").append(xml(text))
					.append("</content><updated>").append(s[3]).append("</updated><link type=\"text/html\" rel=\"alternate\" href=\"")
					.append(base).append("/").append(s[1]).append("/statuses/").append(s[0]).append("\"/><link type=\"image/png\" rel=\"image\" href=\"")
					.append(base).append("/avatar.png\"/><author><name>").append(xml(s[1])).append("</name><uri>")
					.append(base).append("/").append(s[1]).append("</uri></author></entry>\n");
		}
		reply(ex, 200, "application/atom+xml; charset=utf-8", feed.append("</feed>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	private void avatar(HttpExchange ex) throws IOException {
		reply(ex, 200, "image/png", Files.readAllBytes(new File(folder, "avatar.png").toPath()));
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String time(String format, Date date) {
		SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(date);
	}
}
