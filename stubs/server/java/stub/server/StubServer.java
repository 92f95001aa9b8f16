// Stand-in server (stubs/server): plays the app's back end and the band maker's open API on this machine.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's back end and the band maker's open API (open.evlera.cn): one in-memory server
 * on 127.0.0.1:80 (http) and :443 (https, keystore from -Dstub.keystore). Routes on the last two path
 * segments, ignoring host, scheme, prefix and method; answers {"status":0,"data":...}. Catalogue data
 * comes from the JSON files under -Dstub.data; everything the app sends is kept in memory.
 * SMS codes are printed as "SMS to <phone>: code <code>".
 */
public class StubServer implements HttpHandler {

	/** A reply sent as it is (HTML, PNG, band API JSON). */
	static class Raw {
		int code;
		String type;
		byte[] body;

		Raw(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Raw json(int code, Object o) {
			return new Raw(code, "application/json; charset=UTF-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** One request: path, params (query + form body + top-level JSON body values), JSON body. */
	static class Req {
		String method;
		String path;
		String[] seg;
		Map<String, String> params = new LinkedHashMap<String, String>();
		String body = "";
		Object json;

		String p(String k) {
			return params.get(k);
		}

		String p(String k, String def) {
			String v = params.get(k);
			return v == null || v.length() == 0 ? def : v;
		}

		int i(String k, int def) {
			try {
				return (int) Math.round(Double.parseDouble(params.get(k).trim()));
			} catch (Exception e) {
				return def;
			}
		}

		double d(String k, double def) {
			try {
				return Double.parseDouble(params.get(k).trim());
			} catch (Exception e) {
				return def;
			}
		}
	}

	static String dataDir;
	static final Random RND = new Random();
	private static final Map<String, Object> DATA = new HashMap<String, Object>();

	public static void main(String[] args) throws Exception {
		String log = System.getProperty("stub.log");
		System.setOut(new PrintStream(log == null ? new FileOutputStream(FileDescriptor.out) : new FileOutputStream(log, true), true, "UTF-8"));
		System.setProperty("java.awt.headless", "true");
		dataDir = System.getProperty("stub.data", "stubs/server/data");
		StubServer h = new StubServer();
		String ip = System.getProperty("stub.ip", "127.0.0.1");
		int port = Integer.getInteger("stub.http.port", 80).intValue();
		HttpServer http = HttpServer.create(new InetSocketAddress(ip, port), 50);
		http.createContext("/", h);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		System.out.println("stub server: http on " + ip + ":" + port + ", data " + dataDir);
		String ks = System.getProperty("stub.keystore");
		if (ks != null) {
			char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
			KeyStore store = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(ks);
			store.load(in, pass);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			int sport = Integer.getInteger("stub.https.port", 443).intValue();
			HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, sport), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", h);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
			System.out.println("stub server: https on " + ip + ":" + sport);
		}
	}

	public void handle(HttpExchange ex) {
		try {
			Req q = read(ex);
			Object r;
			synchronized (StubServer.class) {
				r = route(q);
			}
			Raw raw;
			if (r == null) {
				raw = new Raw(404, "text/plain; charset=UTF-8", ("no route for " + q.path).getBytes(StandardCharsets.UTF_8));
			} else if (r instanceof Raw) {
				raw = (Raw) r;
			} else {
				raw = Raw.json(200, r);
			}
			String shown = raw.type.startsWith("image") ? raw.body.length + " bytes png" : new String(raw.body, StandardCharsets.UTF_8);
			if (shown.length() > 300) {
				shown = shown.substring(0, 300) + "...";
			}
			System.out.println("  -> " + raw.code + " " + shown.replace('\n', ' '));
			ex.getResponseHeaders().set("Content-Type", raw.type);
			ex.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
			OutputStream out = ex.getResponseBody();
			out.write(raw.body);
			out.close();
		} catch (Throwable t) {
			t.printStackTrace(System.out);
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static Req read(HttpExchange ex) throws Exception {
		Req q = new Req();
		q.method = ex.getRequestMethod();
		q.path = ex.getRequestURI().getRawPath();
		List<String> seg = new ArrayList<String>();
		for (String s : q.path.split("/")) {
			if (s.length() > 0) {
				seg.add(URLDecoder.decode(s, "UTF-8"));
			}
		}
		q.seg = seg.toArray(new String[0]);
		String query = ex.getRequestURI().getRawQuery();
		form(q.params, query);
		q.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String b = q.body.trim();
		if ((type != null && type.contains("json")) || b.startsWith("{") || b.startsWith("[")) {
			try {
				q.json = Json.parse(b);
			} catch (Exception e) {
				System.out.println("bad JSON body: " + e.getMessage());
			}
			if (q.json instanceof Map) {
				for (Map.Entry<?, ?> e : ((Map<?, ?>) q.json).entrySet()) {
					if (e.getValue() != null && !(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) {
						q.params.put(e.getKey().toString(), e.getValue().toString());
					}
				}
			}
		} else if (b.length() > 0) {
			form(q.params, b);
		}
		System.out.println(q.method + " " + (ex instanceof HttpsExchange ? "https://" : "http://")
				+ ex.getRequestHeaders().getFirst("Host") + q.path + " " + q.params
				+ (query != null ? " query=" + query : "") + (q.json != null ? " json=" + b : ""));
		return q;
	}

	private static void form(Map<String, String> m, String s) throws Exception {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int e = pair.indexOf('=');
			String k = URLDecoder.decode(e < 0 ? pair : pair.substring(0, e), "UTF-8");
			String v = e < 0 ? "" : URLDecoder.decode(pair.substring(e + 1), "UTF-8");
			m.put(k, v);
		}
	}

	private static Object route(Req q) throws Exception {
		int n = q.seg.length;
		if (n >= 2 && "img".equals(q.seg[n - 2])) {
			return png(q.seg[n - 1]);
		}
		String route;
		if (n >= 4 && ("dailysum".equals(q.seg[n - 3]) || "blocks".equals(q.seg[n - 3]))) {
			route = q.seg[n - 4] + "/" + q.seg[n - 3];
		} else if (n >= 2) {
			String last = q.seg[n - 1];
			if (last.endsWith(".action")) {
				last = last.substring(0, last.length() - 7);
			}
			route = q.seg[n - 2] + "/" + last;
		} else {
			return null;
		}
		Object r = Accounts.handle(route, q);
		if (r == null) {
			r = Measures.handle(route, q);
		}
		if (r == null) {
			r = Activity.handle(route, q);
		}
		if (r == null) {
			r = Manage.handle(route, q);
		}
		if (r == null) {
			r = Guide.handle(route, q);
		}
		if (r == null) {
			r = Service.handle(route, q);
		}
		return r;
	}

	// ---- envelope and helpers ----

	static Map<String, Object> ok(Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", Integer.valueOf(0));
		m.put("data", data);
		return m;
	}

	static Map<String, Object> fail(int status, String code) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", Integer.valueOf(status));
		m.put("data", code);
		return m;
	}

	/** A map from key/value pairs, in order. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static List<Object> list() {
		return new ArrayList<Object>();
	}

	/** A catalogue file from the data directory, parsed once. */
	static synchronized Object data(String name) {
		Object o = DATA.get(name);
		if (o == null) {
			try {
				o = Json.parse(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new RuntimeException("data file " + name + ": " + e.getMessage(), e);
			}
			DATA.put(name, o);
		}
		return o;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(String name) {
		return (List<Map<String, Object>>) data(name);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> obj(String name) {
		return (Map<String, Object>) data(name);
	}

	/** First row of a list whose key equals the value (compared as text). */
	static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
		for (Map<String, Object> r : rows) {
			if (value != null && String.valueOf(r.get(key)).equals(String.valueOf(value))) {
				return r;
			}
		}
		return null;
	}

	/** A shallow copy of a catalogue row, without the keys given. */
	static Map<String, Object> copy(Map<String, Object> row, String... drop) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(row);
		for (String d : drop) {
			m.remove(d);
		}
		return m;
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	static String img(String name) {
		return "http://localhost/img/" + name;
	}

	static String code6() {
		return String.valueOf(100000 + RND.nextInt(900000));
	}

	static String fmt(Date d, String pattern) {
		return new SimpleDateFormat(pattern).format(d);
	}

	static String now() {
		return fmt(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	static String today() {
		return fmt(new Date(), "yyyy-MM-dd");
	}

	/** Day (yyyy-MM-dd) moved by a number of days. */
	static String addDays(String day, int days) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
			c.add(Calendar.DATE, days);
			return fmt(c.getTime(), "yyyy-MM-dd");
		} catch (ParseException e) {
			throw new IllegalArgumentException(day);
		}
	}

	static int daysBetween(String from, String to) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			return (int) Math.round((f.parse(to).getTime() - f.parse(from).getTime()) / 86400000.0);
		} catch (ParseException e) {
			throw new IllegalArgumentException(from + " " + to);
		}
	}

	/** "yyyyMMddHHmmss" (measurementDate) or a date text to "yyyy-MM-dd HH:mm:ss"; now when absent. */
	static String timeOf(String s) {
		if (s == null || s.trim().length() == 0) {
			return now();
		}
		s = s.trim();
		if (s.matches("\\d{14}")) {
			return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + " " + s.substring(8, 10) + ":"
					+ s.substring(10, 12) + ":" + s.substring(12, 14);
		}
		if (s.matches("\\d{8}")) {
			return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + " 00:00:00";
		}
		if (s.length() == 10) {
			return s + " 00:00:00";
		}
		return s;
	}

	/** Whether a "yyyy-MM-dd HH:mm:ss" time lies within startTime..endTime (a bare end day counts whole). */
	static boolean inWindow(String time, Req q) {
		String a = q.p("startTime");
		String b = q.p("endTime");
		if (a != null && a.length() > 0 && time.compareTo(a.length() == 10 ? a + " 00:00:00" : a) < 0) {
			return false;
		}
		return b == null || b.length() == 0 || time.compareTo(b.length() == 10 ? b + " 23:59:59" : b) <= 0;
	}

	/** Rows sorted newest first by createTimeStr, filtered by the time window, then paged. */
	static List<Object> window(List<Map<String, Object>> all, Req q) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : all) {
			if (inWindow(str(r.get("createTimeStr")), q)) {
				rows.add(r);
			}
		}
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return str(y.get("createTimeStr")).compareTo(str(x.get("createTimeStr")));
			}
		});
		return page(rows, q);
	}

	/** The page currPage (from 1) of onePageSum rows, or all rows when no paging is asked. */
	static List<Object> page(List<? extends Object> rows, Req q) {
		List<Object> out = list();
		int size = q.i("onePageSum", 0);
		int from = size > 0 ? (Math.max(1, q.i("currPage", 1)) - 1) * size : 0;
		int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
		for (int i = from; i < to; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	/** Rows kept per key (userId etc.), created on first use. */
	static List<Map<String, Object>> rowsOf(Map<String, List<Map<String, Object>>> store, String key) {
		List<Map<String, Object>> l = store.get(key);
		if (l == null) {
			l = new ArrayList<Map<String, Object>>();
			store.put(key, l);
		}
		return l;
	}

	/** A placeholder PNG: one solid colour picked from the name, size from "name_WxH.png" or 120x120. */
	static Raw png(String name) throws Exception {
		int w = 120;
		int h = 120;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d+)x(\\d+)\\.").matcher(name);
		if (m.find()) {
			w = Math.min(1000, Integer.parseInt(m.group(1)));
			h = Math.min(1000, Integer.parseInt(m.group(2)));
		}
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return new Raw(200, "image/png", out.toByteArray());
	}
}
