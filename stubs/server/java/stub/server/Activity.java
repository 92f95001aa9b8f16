// Stand-in server (stubs/server): plays the app's back end and the band maker's open API on this machine.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stub.server.StubServer.Raw;
import stub.server.StubServer.Req;

/**
 * Stand-in server: step and sleep records and the band maker's open API: OAuth page and
 * token, band MAC, raw-data upload, day sums and sleep blocks worked out from what was uploaded.
 * Upload (as the band SDK sends it): form field data = Base64 (MIME) of the band's 12-byte records, big-endian:
 * [0..4] start as yy MM dd HH mm (local time), [5] kind 1 steps / 2 sleep; steps: [6..7] steps, [8..9] metres,
 * [10..11] calories; sleep: [6..7] deep minutes, [8..9] light minutes, [10] wake minutes, [11] wake times.
 * A record sent again (same start and kind) replaces the first.
 */
public class Activity {
	/** userId -> day -> record */
	static final Map<String, Map<String, Map<String, Object>>> STEPS = new HashMap<String, Map<String, Map<String, Object>>>();
	static final Map<String, Map<String, Map<String, Object>>> SLEEP = new HashMap<String, Map<String, Map<String, Object>>>();
	/** band API: code -> client_id and redirect_uri; token -> uid; refresh token -> uid; uid -> MAC; uid -> records by start + kind */
	static final Map<String, String> BAND_CODES = new HashMap<String, String>();
	static final Map<String, String> TOKENS = new HashMap<String, String>();
	static final Map<String, String> REFRESH = new HashMap<String, String>();
	static final Map<String, String> MACS = new HashMap<String, String>();
	static final Map<String, TreeMap<String, Map<String, Object>>> BAND_DATA = new HashMap<String, TreeMap<String, Map<String, Object>>>();
	private static int bongSeq = 20000;

	@SuppressWarnings("unchecked")
	static Object handle(String route, Req q) throws Exception {
		String uid = q.p("userId");
		switch (route) {
		case "pedometer/queryPedometer": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(days(STEPS, uid).values());
			List<Object> page = StubServer.window(rows, q);
			List<Object> all = StubServer.window(rows, dropPaging(q));
			long steps = 0;
			double dist = 0;
			double kcal = 0;
			for (Object o : all) {
				Map<String, Object> r = (Map<String, Object>) o;
				steps += ((Integer) r.get("steps")).intValue();
				dist += ((Double) r.get("distance")).doubleValue();
				kcal += Manage.num((String) r.get("energyConsumption"));
			}
			Map<String, Object> out = StubServer.ok(page);
			out.put("sumSteps", String.valueOf(steps));
			out.put("sumDistance", String.format("%.2f", dist));
			out.put("sumEnergyConsumption", String.valueOf(Math.round(kcal)));
			return out;
		}
		case "pedometer/updateBongPedometer": {
			String day = q.p("createTime", "");
			if (Accounts.user(uid) == null || !day.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
				return StubServer.fail(1, "1");
			}
			day = day.substring(0, 10);
			Map<String, Object> old = days(STEPS, uid).get(day);
			String content = q.p("content", old == null ? "" : (String) old.get("content"));
			double dist = Manage.num(q.p("distance", "0"));
			double kcal = Manage.num(q.p("energyConsumption", "0"));
			days(STEPS, uid).put(day, StubServer.map("steps", Integer.valueOf(q.i("steps", 0)), "distance",
					Double.valueOf(Double.isNaN(dist) ? 0 : Math.round(dist * 100) / 100.0), "energyConsumption",
					Double.isNaN(kcal) ? "0" : q.p("energyConsumption", "0").trim(), "createTimeStr", day + " 00:00:00", "content",
					content, "fromWhere", q.p("fromWhere", "")));
			return StubServer.ok("0");
		}
		case "sleep/querySleep":
			return StubServer.ok(StubServer.window(new ArrayList<Map<String, Object>>(days(SLEEP, uid).values()), q));
		case "sleep/updateBongSleep": {
			String day = q.p("mdate", "");
			int deep = q.i("deepSleep", 0);
			int light = q.i("sleep", 0);
			int awake = q.i("awake", 0);
			if (Accounts.user(uid) == null || !day.matches("\\d{4}-\\d{2}-\\d{2}.*") || deep + light + awake <= 0) {
				return StubServer.fail(1, "1");
			}
			day = day.substring(0, 10);
			days(SLEEP, uid).put(day, StubServer.map("deepSleep", Integer.valueOf(deep), "sleep", Integer.valueOf(light), "awake",
					Integer.valueOf(awake), "awakenTimes", Integer.valueOf(q.i("awakenTimes", 0)), "sleepEfficiency",
					q.p("sleepEfficiency", ""), "fellasleep", q.p("fellasleep", ""), "note", q.p("note", ""), "mdate", day, "createTimeStr",
					day + " 00:00:00"));
			return StubServer.ok("0");
		}
		case "oauth/authorize": {
			String back = q.p("redirect_uri");
			if (back == null || back.length() == 0 || q.p("client_id", "").length() == 0 || !"code".equals(q.p("response_type"))) {
				return page("授权失败", "<p>缺少 client_id、response_type=code 或 redirect_uri，应用未上线或者发生异常。</p>");
			}
			if (q.p("refuse") != null) {
				return page("授权失败", "<p>您拒绝了授权。</p>");
			}
			String code = "c" + StubServer.code6() + StubServer.code6();
			BAND_CODES.put(code, q.p("client_id") + " " + back);
			String url = back + (back.contains("?") ? "&" : "?") + "code=" + code + "&state="
					+ java.net.URLEncoder.encode(q.p("state", ""), "UTF-8");
			System.out.println("BAND authorize page: code " + code);
			String refuse = q.path + "?";
			for (Map.Entry<String, String> e : q.params.entrySet()) {
				refuse += java.net.URLEncoder.encode(e.getKey(), "UTF-8") + "=" + java.net.URLEncoder.encode(e.getValue(), "UTF-8") + "&";
			}
			return page("bong 授权", "<p>应用请求读取您的手环数据（步数、睡眠）。</p><p><a id=\"accept\" href=\"" + url.replace("&", "&amp;")
					+ "\" style=\"display:block;padding:12px;background:#1087c4;color:#fff;text-align:center;text-decoration:none\">同意授权</a></p>"
					+ "<p><a id=\"refuse\" href=\"" + refuse.replace("&", "&amp;") + "refuse=1\" style=\"display:block;padding:12px;"
					+ "background:#999999;color:#fff;text-align:center;text-decoration:none\">拒绝</a></p>");
		}
		case "oauth/token": {
			String bong;
			String code = q.p("code");
			if ("authorization_code".equals(q.p("grant_type")) && code != null
					&& (q.p("client_id") + " " + q.p("redirect_uri")).equals(BAND_CODES.get(code))) {
				BAND_CODES.remove(code);
				bong = String.valueOf(++bongSeq);
				MACS.put(bong, String.format("C8:0F:10:%02X:%02X:%02X", (bongSeq >> 16) & 0xff, (bongSeq >> 8) & 0xff, bongSeq & 0xff));
			} else if (q.p("refresh_token") != null && REFRESH.containsKey(q.p("refresh_token"))) {
				bong = REFRESH.remove(q.p("refresh_token"));
			} else {
				return Raw.json(400, StubServer.map("code", Integer.valueOf(400), "message", "invalid_grant"));
			}
			String token = "t" + StubServer.code6() + StubServer.code6() + bong;
			String refresh = "r" + StubServer.code6() + StubServer.code6() + bong;
			TOKENS.put(token, bong);
			REFRESH.put(refresh, bong);
			return Raw.json(200, StubServer.map("access_token", token, "token_type", "bearer", "scope", "data", "expires_in", "2592000",
					"refresh_token", refresh, "refresh_token_expiration", String.valueOf(System.currentTimeMillis() + 90L * 86400000L), "uid",
					bong));
		}
		case "bongInfo/mac":
		case "data/upload":
		case "bongday/dailysum":
		case "sleep/blocks": {
			String bong = TOKENS.get(q.p("access_token", ""));
			if (bong == null || !bong.equals(q.p("uid"))) {
				return band(401, "invalid access_token or uid", null);
			}
			if (route.equals("bongInfo/mac")) {
				return band(200, "success", StubServer.map("mac", MACS.get(bong)));
			}
			TreeMap<String, Map<String, Object>> data = BAND_DATA.get(bong);
			if (data == null) {
				data = new TreeMap<String, Map<String, Object>>();
				BAND_DATA.put(bong, data);
			}
			if (route.equals("data/upload")) {
				byte[] raw;
				try {
					raw = java.util.Base64.getMimeDecoder().decode(q.p("data", ""));
				} catch (IllegalArgumentException e) {
					return band(400, "data is not Base64", null);
				}
				if (raw.length == 0 || raw.length % 12 != 0) {
					return band(400, "data is not a list of 12-byte records", null);
				}
				for (int i = 0; i < raw.length; i += 12) {
					int kind = raw[i + 5];
					if ((kind != 1 && kind != 2) || raw[i + 1] < 1 || raw[i + 1] > 12 || raw[i + 2] < 1 || raw[i + 2] > 31 || raw[i + 3] < 0
							|| raw[i + 3] > 23 || raw[i + 4] < 0 || raw[i + 4] > 59) {
						return band(400, "bad record at byte " + i, null);
					}
					String start = String.format("20%02d-%02d-%02d %02d:%02d", raw[i], raw[i + 1], raw[i + 2], raw[i + 3], raw[i + 4]);
					Integer a = Integer.valueOf(((raw[i + 6] & 0xff) << 8) | (raw[i + 7] & 0xff));
					Integer b = Integer.valueOf(((raw[i + 8] & 0xff) << 8) | (raw[i + 9] & 0xff));
					Map<String, Object> r = kind == 1
							? StubServer.map("start", start, "kind", "step", "steps", a, "distance", b, "calories",
									Integer.valueOf(((raw[i + 10] & 0xff) << 8) | (raw[i + 11] & 0xff)))
							: StubServer.map("start", start, "kind", "sleep", "deep", a, "light", b, "wake", Integer.valueOf(raw[i + 10] & 0xff),
									"wakeTimes", Integer.valueOf(raw[i + 11] & 0xff));
					data.put(start + " " + kind, r);
				}
				return band(200, "success", StubServer.map("count", Integer.valueOf(raw.length / 12)));
			}
			String from = StubServer.timeOf(q.seg[q.seg.length - 2]).substring(0, 10);
			int n = Math.max(1, Math.min(62, (int) Manage.num(q.seg[q.seg.length - 1])));
			String to = StubServer.addDays(from, n - 1);
			List<Object> out = StubServer.list();
			if (route.equals("bongday/dailysum")) {
				for (int i = 0; i < n; i++) {
					String day = StubServer.addDays(from, i);
					long steps = 0;
					double dist = 0;
					double cal = 0;
					for (Map<String, Object> r : data.values()) {
						if ("step".equals(r.get("kind")) && ((String) r.get("start")).startsWith(day)) {
							steps += ((Integer) r.get("steps")).intValue();
							dist += ((Integer) r.get("distance")).intValue();
							cal += ((Integer) r.get("calories")).intValue();
						}
					}
					out.add(StubServer.map("date", day.replace("-", ""), "steps", Long.valueOf(steps), "distance", Double.valueOf(dist),
							"calories", Double.valueOf(cal)));
				}
			} else {
				for (Map<String, Object> b : blocks(data)) {
					String day = ((String) b.get("endTime")).substring(0, 10);
					if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
						out.add(b);
					}
				}
			}
			return band(200, "success", out);
		}
		default:
			return null;
		}
	}

	static Map<String, Map<String, Object>> days(Map<String, Map<String, Map<String, Object>>> store, String uid) {
		Map<String, Map<String, Object>> m = store.get(uid == null ? "" : uid);
		if (m == null) {
			m = new TreeMap<String, Map<String, Object>>();
			store.put(uid == null ? "" : uid, m);
		}
		return m;
	}

	/** The day's step energy (kcal) of the user. */
	static double energyOn(String uid, String day) {
		Map<String, Object> r = days(STEPS, uid).get(day);
		double e = r == null ? 0 : Manage.num((String) r.get("energyConsumption"));
		return Double.isNaN(e) ? 0 : e;
	}

	private static Req dropPaging(Req q) {
		Req r = new Req();
		r.params.putAll(q.params);
		r.params.remove("onePageSum");
		return r;
	}

	/** Sleep records joined into blocks: a block goes on while the next record starts within 30 minutes of its end. */
	static List<Map<String, Object>> blocks(TreeMap<String, Map<String, Object>> data) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		Map<String, Object> b = null;
		long end = 0;
		for (Map<String, Object> r : data.values()) {
			if (!"sleep".equals(r.get("kind"))) {
				continue;
			}
			long start = f.parse((String) r.get("start")).getTime();
			if (b == null || start > end + 30 * 60000L) {
				b = StubServer.map("startTime", r.get("start") + ":00", "endTime", "", "dsNum", Integer.valueOf(0), "lsNum",
						Integer.valueOf(0), "wakeNum", Integer.valueOf(0), "wakeTimes", Integer.valueOf(0));
				out.add(b);
			}
			int min = 0;
			String[][] keys = { { "deep", "dsNum" }, { "light", "lsNum" }, { "wake", "wakeNum" }, { "wakeTimes", "wakeTimes" } };
			for (String[] k : keys) {
				int v = ((Integer) r.get(k[0])).intValue();
				b.put(k[1], Integer.valueOf(((Integer) b.get(k[1])).intValue() + v));
				min += k[0].equals("wakeTimes") ? 0 : v;
			}
			end = Math.max(end, start + min * 60000L);
			b.put("endTime", StubServer.fmt(new java.util.Date(end), "yyyy-MM-dd HH:mm:ss"));
		}
		return out;
	}

	static Raw band(int code, String message, Object value) {
		return Raw.json(200, StubServer.map("code", Integer.valueOf(code), "message", message, "value", value));
	}

	static Raw page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
		return new Raw(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
