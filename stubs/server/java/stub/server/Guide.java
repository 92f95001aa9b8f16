// Stand-in server (stubs/server): plays the app's back end and the band maker's open API on this machine.
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Req;

/** Stand-in server: health-management courses opened by doctors, plans, summaries and the diet log. */
public class Guide {
	/** userId -> courses, oldest first; the last is the current one */
	static final Map<String, List<Map<String, Object>>> COURSES = new HashMap<String, List<Map<String, Object>>>();
	static final Map<String, Map<String, Object>> BY_QUESTIONNAIRE = new HashMap<String, Map<String, Object>>();
	static final Map<String, Map<String, Object>> BY_HM = new HashMap<String, Map<String, Object>>();
	private static int hmSeq = 300;
	private static int qSeq = 5000;
	private static int msgSeq = 700;

	/** The courses the doctor opens for a new user, with dates relative to today (courses.json). */
	@SuppressWarnings("unchecked")
	static void open(String userId, String departmentId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> tpl = (List<Map<String, Object>>) StubServer.obj("courses.json").get("courses");
		for (int i = 0; i < tpl.size(); i++) {
			Map<String, Object> t = tpl.get(i);
			boolean current = i == tpl.size() - 1;
			int length = ((Number) t.get("timeLength")).intValue();
			String start = StubServer.addDays(StubServer.today(), ((Number) t.get("startOffset")).intValue());
			Map<String, Object> c = StubServer.map("hmId", Integer.valueOf(++hmSeq), "userId", userId, "departmentId", departmentId,
					"questionnaireId", String.valueOf(++qSeq), "hmStatus", current ? "1" : "8", "firstHm", current ? "1" : "0",
					"startDay", start, "endDay", StubServer.addDays(start, length - 1), "timeLength", Integer.valueOf(length),
					"planStatus", current ? "2" : "3", "createTimeStr", StubServer.addDays(start, -1) + " 09:00:00", "template", t,
					"planMessageId", Integer.valueOf(current ? ++msgSeq : 0), "summarizeMessageId",
					Integer.valueOf(t.get("summary") != null ? ++msgSeq : 0), "blogs", new HashMap<String, Object>());
			list.add(c);
			BY_QUESTIONNAIRE.put((String) c.get("questionnaireId"), c);
			BY_HM.put(String.valueOf(c.get("hmId")), c);
		}
		COURSES.put(userId, list);
	}

	/** The user's current course, or null. */
	static Map<String, Object> current(String userId) {
		List<Map<String, Object>> l = userId == null ? null : COURSES.get(userId);
		return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
	}

	static Map<String, Object> byQuestionnaire(String qid) {
		return qid == null ? null : BY_QUESTIONNAIRE.get(qid);
	}

	/** The course as shown now: status "8" and plan status "3" once its last day has passed. */
	static void refresh(Map<String, Object> c) {
		if (StubServer.today().compareTo((String) c.get("endDay")) > 0) {
			c.put("hmStatus", "8");
			c.put("planStatus", "3");
		}
	}

	/** Unread plan and summary messages of the user (badge count). */
	static int unread(String userId) {
		int n = 0;
		List<Map<String, Object>> l = COURSES.get(userId);
		for (Map<String, Object> c : l == null ? new ArrayList<Map<String, Object>>() : l) {
			refresh(c);
			// a summary counts once its course has ended, as the course list shows it
			n += (((Integer) c.get("planMessageId")).intValue() > 0 ? 1 : 0)
					+ ("8".equals(c.get("hmStatus")) && ((Integer) c.get("summarizeMessageId")).intValue() > 0 ? 1 : 0);
		}
		return n;
	}

	@SuppressWarnings("unchecked")
	static Object handle(String route, Req q) throws Exception {
		String uid = q.p("userId");
		Map<String, Object> c = BY_HM.get(q.p("hmId", ""));
		switch (route) {
		case "newhm/queryHmManageList": {
			List<Map<String, Object>> l = COURSES.get(uid);
			if (l == null) {
				return StubServer.fail(1, "1");
			}
			List<Object> out = StubServer.list();
			for (int i = l.size() - 1; i >= 0; i--) {
				Map<String, Object> k = l.get(i);
				refresh(k);
				Map<String, Object> t = (Map<String, Object>) k.get("template");
				boolean summed = t.get("summary") != null && "8".equals(k.get("hmStatus"));
				out.add(StubServer.map("hmId", k.get("hmId"), "schemeTimeStr", ((String) k.get("createTimeStr")).substring(0, 10),
						"logTimeStr", k.get("startDay"), "summaryTimeStr", summed ? StubServer.addDays((String) k.get("endDay"), 1) : "",
						"createTimeStr", k.get("createTimeStr"), "planMessageId", k.get("planMessageId"), "summarizeMessageId",
						summed ? k.get("summarizeMessageId") : Integer.valueOf(0), "reviewtimes", t.get("reviewtimes"), "type", t.get("type"),
						"content", t.get("content")));
			}
			return StubServer.ok(out);
		}
		case "newhm/viewHmPlan": {
			if (c == null) {
				return StubServer.fail(10001, "10001");
			}
			c.put("planMessageId", Integer.valueOf(0));
			Map<String, Object> plan = new java.util.LinkedHashMap<String, Object>((Map<String, Object>) ((Map<String, Object>) c.get("template")).get("plan"));
			plan.put("timeLength", String.valueOf(c.get("timeLength")));
			plan.put("startTimeStr", c.get("startDay"));
			plan.put("endTimeStr", c.get("endDay"));
			plan.put("createTimeStr", c.get("createTimeStr"));
			return StubServer.ok(plan);
		}
		case "newhm/viewHmSummarize": {
			Map<String, Object> sum = c == null ? null : (Map<String, Object>) ((Map<String, Object>) c.get("template")).get("summary");
			if (sum == null || !"8".equals(c.get("hmStatus"))) {
				return StubServer.fail(1, "1");
			}
			c.put("summarizeMessageId", Integer.valueOf(0));
			Map<String, Object> base = StubServer.map("createTimeStr", StubServer.addDays((String) c.get("endDay"), 1) + " 10:00:00",
					"startTimeStr", c.get("startDay"), "endTimeStr", c.get("endDay"));
			Map<String, Object> out = StubServer.map("sumBase", base);
			for (Map.Entry<String, Object> e : sum.entrySet()) {
				(e.getValue() instanceof List ? out : base).put(e.getKey(), e.getValue());
			}
			for (String k : new String[] { "sumBadHabitsList", "sumItemList", "sumTreatmentList", "sumImplementationList" }) {
				out.put(k, StubServer.list());
			}
			return StubServer.ok(out);
		}
		case "healthblog/queryHealthblogList": {
			if (c == null) {
				c = current(uid);
			}
			if (c == null || !c.get("userId").equals(uid)) {
				return StubServer.fail(1, "1");
			}
			refresh(c);
			String start = (String) c.get("startDay");
			String end = (String) c.get("endDay");
			String last = StubServer.today().compareTo(end) < 0 ? StubServer.today() : end;
			Map<String, Object> blogs = (Map<String, Object>) c.get("blogs");
			List<Object> list = StubServer.list();
			for (int i = 0; start.compareTo(last) <= 0 && i <= StubServer.daysBetween(start, last); i++) {
				String day = StubServer.addDays(start, i);
				list.add(StubServer.map("time", day, "state", Integer.valueOf(blogs.containsKey(day) ? 4 : 1), "questionnaireId",
						blogId(c, i)));
			}
			return StubServer.ok(StubServer.map("isExistHealthBlog", Integer.valueOf(list.isEmpty() ? 2 : 1), "hmStatus",
					c.get("hmStatus"), "planStatus", c.get("planStatus"), "timeLength", String.valueOf(c.get("timeLength")),
					"currentHealthPlanStartTime", start, "currentHealthPlanEndTime", end, "currentHmEndTime", end, "healthBlogList", list));
		}
		case "healthblog/viewQuestionnaire":
		case "healthblog/dietLogScoreReport":
		case "healthblog/submitQuestionnaire": {
			String qid = q.p("questionnaireId", "");
			Map<String, Object> k = qid.length() > 3 ? BY_HM.get(qid.substring(0, qid.length() - 3)) : null;
			if (k == null || !k.get("userId").equals(uid)) {
				return StubServer.fail(1, "1");
			}
			int index = Integer.parseInt(qid.substring(qid.length() - 3)) - 1;
			String day = StubServer.addDays((String) k.get("startDay"), index);
			Map<String, Object> blogs = (Map<String, Object>) k.get("blogs");
			Map<String, Object> blog = (Map<String, Object>) blogs.get(day);
			if (route.endsWith("submitQuestionnaire")) {
				// a day of the course up to today, filled once
				if (index < 0 || index >= ((Integer) k.get("timeLength")).intValue() || day.compareTo(StubServer.today()) > 0
						|| blog != null) {
					return StubServer.fail(1, "1");
				}
				List<Object> answers = StubServer.list();
				for (String rec : q.p("answerStr", "").split("\\|")) {
					String[] f = rec.split(",", -1);
					if (f.length >= 2 && f[0].trim().length() > 0) {
						answers.add(StubServer.map("questionNum", f[0].trim(), "answer", Integer.valueOf(Math.max(0, (int) Math.round(Manage.num(f[f.length - 1]))))));
					}
				}
				blog = StubServer.map("answers", answers, "score", score(uid, day, answers));
				blogs.put(day, blog);
				refresh(k);
				Map<String, Object> r = new java.util.LinkedHashMap<String, Object>((Map<String, Object>) blog.get("score"));
				r.put("hmStatus", k.get("hmStatus"));
				r.put("planStatus", k.get("planStatus"));
				r.put("timeLength", String.valueOf(k.get("timeLength")));
				return StubServer.ok(r);
			}
			if (blog == null) {
				return StubServer.fail(1, "1");
			}
			if (route.endsWith("viewQuestionnaire")) {
				return StubServer.ok(blog.get("answers"));
			}
			return StubServer.ok(blog.get("score"));
		}
		default:
			return null;
		}
	}

	/** The diet-log questionnaire id of a course day (hmId followed by the day number in three digits). */
	static String blogId(Map<String, Object> c, int index) {
		return c.get("hmId") + String.format("%03d", index + 1);
	}

	/**
	 * Score, the share (percent) of the amounts within their healthy range, energy in and out, and the minutes of each
	 * sport that would use up the surplus.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> score(String uid, String day, List<Object> answers) {
		Map<String, Object> diet = (Map<String, Object>) StubServer.obj("courses.json").get("diet");
		double in = 0;
		double points = 0;
		int inRange = 0;
		List<Map<String, Object>> qs = (List<Map<String, Object>>) diet.get("questions");
		for (Map<String, Object> d : qs) {
			double x = 0;
			for (Object o : answers) {
				if (d.get("num").equals(((Map<String, Object>) o).get("questionNum"))) {
					x = ((Integer) ((Map<String, Object>) o).get("answer")).doubleValue();
				}
			}
			double min = ((Number) d.get("min")).doubleValue();
			double max = ((Number) d.get("max")).doubleValue();
			double off = x < min ? min - x : x > max ? x - max : 0;
			points += Math.max(0, 1 - off / Math.max(max, 1));
			inRange += off == 0 ? 1 : 0;
			in += x * ((Number) d.get("kcal")).doubleValue() / 100;
		}
		Map<String, Object> u = Accounts.user(uid);
		double w = Manage.num(StubServer.str(u.get("weight")));
		double h = Manage.num(StubServer.str(u.get("height")));
		int age = Accounts.age(StubServer.str(u.get("birthDateStr")));
		// Mifflin-St Jeor basal rate x 1.2 (60 kg, 165 cm when unknown) plus the day's recorded steps
		double bmr = 10 * (Double.isNaN(w) || w <= 0 ? 60 : w) + 6.25 * (Double.isNaN(h) || h <= 0 ? 165 : h) - 5 * (age > 0 ? age : 40)
				+ (Integer.valueOf(1).equals(u.get("sex")) ? 5 : -161);
		double out = bmr * 1.2 + Activity.energyOn(uid, day);
		Map<String, Object> r = StubServer.map("totalScore", String.valueOf(Math.round(points * 100 / qs.size())), "totalRate",
				String.valueOf(inRange * 100 / qs.size()), "engryOutTotal", String.valueOf(Math.round(out)), "totalInEngry",
				String.valueOf(Math.round(in)));
		List<Map<String, Object>> sports = (List<Map<String, Object>>) diet.get("sports");
		for (int i = 0; i < sports.size(); i++) {
			r.put("sport" + (i + 1), String.valueOf(Math.max(0, Math.round((in - out) / ((Number) sports.get(i).get("kcalPerMinute")).doubleValue()))));
		}
		return r;
	}
}
