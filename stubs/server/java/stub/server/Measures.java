// Stand-in server (stubs/server): plays the app's back end and the band maker's open API on this machine.
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Req;

/** Stand-in server: blood pressure, glucose, weight and SpO2 readings, and the newest of everything. */
public class Measures {
	/** "bp"/"bg"/"bmi"/"spo" + "#" + userId -> readings */
	static final Map<String, List<Map<String, Object>>> READINGS = new HashMap<String, List<Map<String, Object>>>();
	private static int seq = 100;

	static Object handle(String route, Req q) throws Exception {
		String uid = q.p("userId");
		Map<String, Object> u = Accounts.user(uid);
		String kind = route.startsWith("bloodPressure/") ? "bp" : route.startsWith("bloodglucose/") ? "bg"
				: route.startsWith("weight/") ? "bmi" : route.startsWith("bloodOximete/") ? "spo" : null;
		if (kind != null && route.contains("/query")) {
			return StubServer.ok(StubServer.window(StubServer.rowsOf(READINGS, kind + "#" + uid), q));
		}
		Map<String, Object> r;
		switch (route) {
		case "bloodPressure/saveBloodPressure": {
			int sys = q.i("systolic", 0);
			int dia = q.i("diastolic", 0);
			if (sys <= 0 || dia <= 0) {
				return StubServer.fail(1, "1");
			}
			r = StubServer.map("systolic", Integer.valueOf(sys), "diastolic", Integer.valueOf(dia), "heartrate",
					Integer.valueOf(q.i("heartrate", 0)), "systolicIsAlarm", sys > 120 ? "yes" : "no", "diastolicIsAlarm",
					dia > 80 ? "yes" : "no");
			break;
		}
		case "bloodglucose/saveBloodGlucose": {
			double glu = q.d("glu", 0);
			if (glu <= 0) {
				return StubServer.fail(1, "1");
			}
			r = StubServer.map("glu", Double.valueOf(glu), "gluType", Integer.valueOf(q.i("gluType", 0)), "isAlarm",
					glu >= 7.0 ? "yes" : "no");
			break;
		}
		case "weight/saveWeight": {
			double w = q.d("weight", 0);
			if (w <= 0) {
				return StubServer.fail(1, "1");
			}
			double h = Accounts.height(uid) / 100;
			double bmi = h > 0 ? w / (h * h) : 0;
			r = StubServer.map("bodyWeight", q.p("weight").trim(), "bmi", h > 0 ? String.format("%.1f", bmi) : "", "measureResult",
					h > 0 && (bmi >= 24 || bmi < 18.5) ? "yes" : "no", "fatPercentage", q.p("fatPercentage", ""), "viscusFat",
					q.p("viscusFat", ""), "muscle", q.p("muscle", ""), "metabolism", q.p("metabolism", ""), "muscleContent",
					q.p("muscleContent", ""), "userId", uid);
			break;
		}
		case "bloodOximete/saveBloodOximete": {
			if (q.i("spo2", 0) <= 0) {
				return StubServer.fail(1, "1");
			}
			r = StubServer.map("spo2", q.p("spo2").trim(), "pr", q.p("pr", ""), "isAlarm", q.i("spo2", 0) < 94 ? "yes" : "no");
			break;
		}
		case "monitor/queryNewestRecords":
			return u == null ? StubServer.fail(1, "1") : StubServer.ok(newest(uid, "true".equals(q.p("currentMonth"))));
		default:
			return null;
		}
		if (u == null) {
			return StubServer.fail(1, "1");
		}
		r.put("createTimeStr", StubServer.timeOf(q.p("measurementDate")));
		r.put("content", q.p("content", ""));
		r.put("measureRecordId", Integer.valueOf(++seq));
		r.put("dataId", q.p("dataId", ""));
		r.put("fromWhere", q.p("fromWhere", ""));
		r.put("age", Integer.valueOf(Accounts.age(StubServer.str(u.get("birthDateStr")))));
		r.put("sex", u.get("sex"));
		r.put("userName", u.get("userName"));
		List<Map<String, Object>> l = StubServer.rowsOf(READINGS, kind + "#" + uid);
		Map<String, Object> same = r.get("dataId").equals("") ? null : StubServer.find(l, "dataId", r.get("dataId"));
		if (same != null) {
			l.remove(same);
		}
		l.add(r);
		return StubServer.ok(String.valueOf(r.get("measureRecordId")));
	}

	/** Latest reading of a kind (in the current month only, when asked). */
	private static Map<String, Object> latest(List<Map<String, Object>> rows, boolean month) {
		Map<String, Object> best = null;
		String prefix = StubServer.today().substring(0, 7);
		for (Map<String, Object> r : rows) {
			String t = (String) r.get("createTimeStr");
			if ((!month || t.startsWith(prefix)) && (best == null || t.compareTo((String) best.get("createTimeStr")) > 0)) {
				best = r;
			}
		}
		return best;
	}

	/** The Jiance object: the newest value of every kind, "" where there is none. */
	static Map<String, Object> newest(String uid, boolean month) {
		Map<String, Object> j = new java.util.LinkedHashMap<String, Object>();
		Map<String, Object> bp = latest(StubServer.rowsOf(READINGS, "bp#" + uid), month);
		j.put("systolic", bp == null ? "" : StubServer.str(bp.get("systolic")));
		j.put("diastolic", bp == null ? "" : StubServer.str(bp.get("diastolic")));
		j.put("systolicIsAlarm", bp == null ? "" : bp.get("systolicIsAlarm"));
		j.put("diastolicIsAlarm", bp == null ? "" : bp.get("diastolicIsAlarm"));
		j.put("heartrate", bp == null ? "" : StubServer.str(bp.get("heartrate")));
		j.put("bloodPressureDataTime", bp == null ? "" : bp.get("createTimeStr"));
		Map<String, Object> bg = latest(StubServer.rowsOf(READINGS, "bg#" + uid), month);
		j.put("bloodGlucose", bg == null ? "" : StubServer.str(bg.get("glu")));
		j.put("gluType", bg == null ? Integer.valueOf(0) : bg.get("gluType"));
		j.put("gluDataTime", bg == null ? "" : bg.get("createTimeStr"));
		j.put("bloodGlucoseWarning", Integer.valueOf(bg != null && "yes".equals(bg.get("isAlarm")) ? 1 : 0));
		Map<String, Object> w = latest(StubServer.rowsOf(READINGS, "bmi#" + uid), month);
		j.put("weight", w == null ? "" : w.get("bodyWeight"));
		j.put("bmi", w == null ? "" : w.get("bmi"));
		j.put("weightDataTime", w == null ? "" : w.get("createTimeStr"));
		j.put("weightWarning", Integer.valueOf(w != null && "yes".equals(w.get("measureResult")) ? 1 : 0));
		j.put("height", StubServer.str(Accounts.user(uid).get("height")));
		Map<String, Object> spo = latest(StubServer.rowsOf(READINGS, "spo#" + uid), month);
		j.put("spo2", spo == null ? "" : spo.get("spo2"));
		j.put("pr", spo == null ? "" : spo.get("pr"));
		j.put("bloodOximeteDate", spo == null ? "" : spo.get("createTimeStr"));
		Map<String, Object> st = latest(new ArrayList<Map<String, Object>>(Activity.days(Activity.STEPS, uid).values()), month);
		j.put("steps", st == null ? "" : StubServer.str(st.get("steps")));
		j.put("distance", st == null ? "" : StubServer.str(st.get("distance")));
		j.put("energyConsumption", st == null ? "" : st.get("energyConsumption"));
		j.put("pedometerDate", st == null ? "" : st.get("createTimeStr"));
		Map<String, Object> sl = latest(new ArrayList<Map<String, Object>>(Activity.days(Activity.SLEEP, uid).values()), month);
		j.put("deepSleep", sl == null ? "" : StubServer.str(sl.get("deepSleep")));
		j.put("sleep", sl == null ? "" : StubServer.str(sl.get("sleep")));
		j.put("awake", sl == null ? "" : StubServer.str(sl.get("awake")));
		j.put("awakenTimes", sl == null ? "" : StubServer.str(sl.get("awakenTimes")));
		j.put("sleepEfficiency", sl == null ? "" : sl.get("sleepEfficiency"));
		j.put("mdate", sl == null ? "" : sl.get("createTimeStr"));
		return j;
	}
}
