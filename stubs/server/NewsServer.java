// Stand-in for the app's server (feeds, opinions, GCM registration), which can't be had: an HTTP
// server on 127.0.0.1:80 that serves files by path from a root folder (the Host header is ignored,
// the hosts file maps every name the app uses to 127.0.0.1), keeps opinion counts for
// getNews_Avis.php / setAvis.php and registrations posted to register.php, and records every path
// asked for. Its state lives in System properties, so every copy of this class in the JVM (Robolectric
// loads one per sandbox) shares the one server.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class NewsServer {

	public static final String AVIS_GET = "/dznews/avis/getNews_Avis.php";
	public static final String AVIS_SET = "/dznews/avis/setAvis.php";
	public static final String REGISTER = "/dznews/gcm_server_php/register.php";

	private static final Map<String, Object> STATE = state();

	/** Path of every request, in order, without the query (e.g. "/dznews/and_main.xml"). */
	public static final List<String> requests = shared("requests", Collections.synchronizedList(new ArrayList<String>()));

	/** The form fields of every POST to register.php (regId and the others), in order. */
	public static final List<Map<String, String>> registrations = shared("registrations",
			Collections.synchronizedList(new ArrayList<Map<String, String>>()));

	/** Opinions by title: {idopinion, statut1, ..., statut5}. */
	private static final Map<String, int[]> avis = shared("avis", Collections.synchronizedMap(new HashMap<String, int[]>()));

	/** Bodies that replace the files of their paths; a null body answers 404. */
	private static final Map<String, byte[]> overrides = shared("overrides",
			Collections.synchronizedMap(new HashMap<String, byte[]>()));

	@SuppressWarnings("unchecked")
	private static Map<String, Object> state() {
		synchronized (System.class) {
			Object s = System.getProperties().get(NewsServer.class.getName());
			if (s == null) {
				s = Collections.synchronizedMap(new HashMap<String, Object>());
				System.getProperties().put(NewsServer.class.getName(), s);
			}
			return (Map<String, Object>) s;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T shared(String key, T fresh) {
		synchronized (STATE) {
			if (!STATE.containsKey(key)) {
				STATE.put(key, fresh);
			}
			return (T) STATE.get(key);
		}
	}

	/**
	 * Serves files from root (e.g. stubs/server/feeds) on port 80 of the address stubs/hosts gives
	 * the app's hosts (127.0.0.1). Only the first call in the JVM starts the server; every call sets
	 * the root folder.
	 */
	public static void start(File root) throws IOException {
		synchronized (STATE) {
			STATE.put("root", root);
			if (STATE.get("server") != null) {
				return;
			}
			HttpServer server = HttpServer.create(
					new InetSocketAddress(InetAddress.getByName("www.newsapp.example"), 80), 0);
			server.createContext("/", NewsServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "NewsServer");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			STATE.put("server", server);
		}
	}

	/** Answers path with body (UTF-8) instead of its file until clear(); a null body answers 404. */
	public static void put(String path, String body) {
		overrides.put(path, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
	}

	/** Forgets the put bodies, the recorded requests, the registrations and the opinions. */
	public static void clear() {
		overrides.clear();
		requests.clear();
		registrations.clear();
		avis.clear();
	}

	/** The stored {idopinion, statut1, ..., statut5} of a title, or null when it has none. */
	public static int[] avis(String titre) {
		int[] a = avis.get(titre);
		return a == null ? null : a.clone();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		requests.add(path);
		byte[] body;
		String ext = path.substring(path.lastIndexOf('.') + 1);
		String type = ext.equals("xml") ? "text/xml; charset=UTF-8" : ext.equals("html") ? "text/html; charset=UTF-8"
				: ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg"
				: ext.equals("mp3") ? "audio/mpeg" : "application/octet-stream";
		if (overrides.containsKey(path)) {
			body = overrides.get(path);
		} else if (path.equals(AVIS_GET)) {
			body = getAvis(form(ex).get("titre")).getBytes(StandardCharsets.UTF_8);
			type = "application/json";
		} else if (path.equals(AVIS_SET)) {
			Map<String, String> f = form(ex);
			int[] a = new int[6];
			a[0] = Integer.parseInt(f.get("idopinion"));
			for (int i = 1; i <= 5; i++) {
				a[i] = Integer.parseInt(f.get("statut" + i));
			}
			avis.put(f.get("titreNews"), a);
			body = new byte[0];
		} else if (path.equals(REGISTER)) {
			registrations.add(form(ex));
			body = new byte[0];
		} else {
			File file = new File((File) STATE.get("root"), path);
			body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		}
		int status = 200;
		if (body == null) {
			status = 404;
			body = "Not Found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The counts of a title as the PHP page gives them; an unknown title gets zero counts and a new idopinion. */
	private static String getAvis(String titre) {
		int[] a;
		synchronized (avis) {
			a = avis.get(titre);
			if (a == null) {
				int id = 0;
				for (int[] other : avis.values()) {
					id = Math.max(id, other[0]);
				}
				a = new int[] { id + 1, 0, 0, 0, 0, 0 };
				avis.put(titre, a);
			}
		}
		StringBuilder sb = new StringBuilder("[{\"titre\":").append(quote(titre)).append(",\"idopinion\":").append(a[0]);
		for (int i = 1; i <= 5; i++) {
			sb.append(",\"statut").append(i).append("\":").append(a[i]);
		}
		return sb.append("}]").toString();
	}

	/** A JSON string as PHP's json_encode writes it: non-ASCII as \\uXXXX. */
	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : (s == null ? "" : s).toCharArray()) {
			if (c == '"' || c == '\\' || c == '/') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/** The urlencoded (UTF-8) form fields of a POST body. */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> f = new LinkedHashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return f;
	}
}
