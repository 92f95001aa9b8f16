// Stand-in server (stubs/server): plays the app's back end and the band maker's open API on this machine.
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.StubServer.Req;

/** Stand-in server: news pushes and badges, doctors and consultations, triage, feedback, version. */
public class Service {
	/** userId -> pushed articles */
	static final Map<String, List<Map<String, Object>>> PUSHES = new HashMap<String, List<Map<String, Object>>>();
	static final Map<String, Map<String, Object>> PUSH_BY_ID = new HashMap<String, Map<String, Object>>();
	static final Map<String, List<Map<String, Object>>> TOPICS = new HashMap<String, List<Map<String, Object>>>();
	static final Map<String, Map<String, Object>> TOPIC_BY_ID = new HashMap<String, Map<String, Object>>();
	static final Set<String> FAVOURITES = new HashSet<String>();
	static final List<Map<String, Object>> FEEDBACK = new ArrayList<Map<String, Object>>();
	private static int pushSeq = 4000;
	private static int topicSeq = 600;
	private static int msgSeq = 800;

	@SuppressWarnings("unchecked")
	static Object handle(String route, Req q) throws Exception {
		String uid = q.p("userId");
		switch (route) {
		case "push/queryCategoryList": {
			if (Accounts.user(uid) == null) {
				return StubServer.fail(1, "1");
			}
			List<Object> out = StubServer.list();
			for (Map<String, Object> c : (List<Map<String, Object>>) StubServer.obj("news.json").get("categories")) {
				int unread = 1;
				for (Map<String, Object> p : visible(uid)) {
					unread = c.get("categoryId").equals(p.get("categoryId")) && ((Integer) p.get("readStatus")).intValue() == 2 ? 2 : unread;
				}
				out.add(StubServer.map("categoryId", c.get("categoryId"), "ptypeName", c.get("ptypeName"), "readStatus",
						Integer.valueOf(unread)));
			}
			return StubServer.ok(out);
		}
		case "push/userPushInfoQuery": {
			String cat = q.p("categoryId", "null");
			String day = q.p("pushTime", "");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : visible(q.p("receiverUserId"))) {
				if (("null".equals(cat) || cat.equals(p.get("categoryId"))) && ((String) p.get("executionTime")).startsWith(day)) {
					rows.add(StubServer.copy(p, "categoryId"));
				}
			}
			return StubServer.ok(StubServer.page(rows, q));
		}
		case "push/readStatusUpdate": {
			Map<String, Object> p = PUSH_BY_ID.get(q.p("recordId", ""));
			if (p == null) {
				return StubServer.fail(1, "1");
			}
			p.put("readStatus", Integer.valueOf(1));
			return StubServer.ok("0");
		}
		case "message/queryMsgCount": {
			if (Accounts.user(uid) == null) {
				return StubServer.fail(1, "1");
			}
			int replies = 0;
			for (Map<String, Object> t : StubServer.rowsOf(TOPICS, uid)) {
				replies += ((Integer) t.get("messageId")).intValue() > 0 ? 1 : 0;
			}
			int news = 0;
			for (Map<String, Object> p : visible(uid)) {
				news += ((Integer) p.get("readStatus")).intValue() == 2 ? 1 : 0;
			}
			return StubServer.ok(StubServer.map("healthGuide", Integer.valueOf(Guide.unread(uid)), "doctorPatientAction",
					Integer.valueOf(replies), "healthInformation", Integer.valueOf(news)));
		}
		case "guidance/queryDoctorByUserId": {
			Map<String, Object> u = Accounts.user(uid);
			if (u == null) {
				return StubServer.fail(1, "1");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : StubServer.rows("doctors.json")) {
				if (d.get("departmentId").equals(u.get("departmentId"))) {
					Map<String, Object> o = StubServer.copy(d, "departmentId");
					o.put("doctorAvatar", StubServer.img("doctor_" + d.get("doctorId") + ".png"));
					int answered = 0;
					for (List<Map<String, Object>> l : TOPICS.values()) {
						for (Map<String, Object> t : l) {
							answered += t.get("doctorId").equals(d.get("doctorId")) && !"".equals(t.get("recentReplyDocName")) ? 1 : 0;
						}
					}
					o.put("answerCount", Integer.valueOf(answered));
					o.put("solveProblemSum", Integer.valueOf(((Number) d.get("solveProblemSum")).intValue() + answered));
					rows.add(o);
				}
			}
			return StubServer.ok(StubServer.page(rows, q));
		}
		case "collect/addCollect": {
			if (Accounts.user(uid) == null || StubServer.find(StubServer.rows("doctors.json"), "userId", q.p("doctorId")) == null) {
				return StubServer.fail(1, "1");
			}
			return FAVOURITES.add(uid + "#" + q.p("doctorId")) ? StubServer.ok("0") : StubServer.fail(1, "2");
		}
		case "guidance/addGuidanceTopic": {
			Map<String, Object> d = StubServer.find(StubServer.rows("doctors.json"), "doctorId", q.p("doctorId"));
			if (Accounts.user(uid) == null || d == null || Accounts.empty(q.p("topicTitle")) || Accounts.empty(q.p("topicText"))) {
				return StubServer.fail(1, "1");
			}
			Map<String, Object> t = StubServer.map("topicId", Integer.valueOf(++topicSeq), "topicTitle", q.p("topicTitle"), "topicText",
					q.p("topicText"), "doctorId", d.get("doctorId"), "dsex", StubServer.str(d.get("doctorSex")), "messageId",
					Integer.valueOf(0), "recentlyReplyTime", StubServer.now(), "recentReplyDocName", "", "userId", uid, "details",
					StubServer.list());
			StubServer.rowsOf(TOPICS, uid).add(t);
			TOPIC_BY_ID.put(String.valueOf(t.get("topicId")), t);
			detail(t, "1", "1", q.p("topicText"));
			return StubServer.ok(String.valueOf(t.get("topicId")));
		}
		case "guidance/queryTheme": {
			Map<String, Object> u = Accounts.user(uid);
			if (u == null) {
				return StubServer.fail(1, "1");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : StubServer.rowsOf(TOPICS, uid)) {
				Map<String, Object> o = StubServer.copy(t, "details", "userId");
				o.put("userInfo", StubServer.map("userId", uid, "userSex", u.get("sex"), "userAvatar", u.get("imgPath")));
				rows.add(o);
			}
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> x, Map<String, Object> y) {
					return ((String) y.get("recentlyReplyTime")).compareTo((String) x.get("recentlyReplyTime"));
				}
			});
			return StubServer.ok(StubServer.page(rows, q));
		}
		case "guidance/queryThemeDetail": {
			Map<String, Object> t = TOPIC_BY_ID.get(q.p("topicId", ""));
			if (t == null || !t.get("userId").equals(uid)) {
				return StubServer.fail(1, "1");
			}
			t.put("messageId", Integer.valueOf(0));
			List<Object> newestFirst = new ArrayList<Object>((List<Object>) t.get("details"));
			Collections.reverse(newestFirst);
			return StubServer.ok(newestFirst);
		}
		case "guidance/commitThemeDetail": {
			Map<String, Object> t = TOPIC_BY_ID.get(q.p("topicId", ""));
			if (t == null || !t.get("userId").equals(uid) || !t.get("doctorId").equals(q.p("doctorId", (String) t.get("doctorId")))
					|| Accounts.empty(q.p("text"))) {
				return StubServer.fail(1, "1");
			}
			detail(t, q.p("sender", "1"), q.p("contentType", "1"), q.p("text"));
			return StubServer.ok("0");
		}
		case "intelligent/submit": {
			List<String> ticked = new ArrayList<String>();
			for (String s : q.p("sid", "").split(",")) {
				ticked.add(s.trim());
			}
			final Map<Object, Integer> score = new HashMap<Object, Integer>();
			List<Map<String, Object>> depts = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : (List<Map<String, Object>>) StubServer.obj("triage.json").get("departments")) {
				int n = 0;
				for (Object s : (List<Object>) d.get("symptoms")) {
					n += ticked.contains(String.valueOf(s)) ? 1 : 0;
				}
				if (n > 0) {
					score.put(d.get("id"), Integer.valueOf(n));
					depts.add(d);
				}
			}
			Collections.sort(depts, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> x, Map<String, Object> y) {
					return score.get(y.get("id")).compareTo(score.get(x.get("id")));
				}
			});
			List<Object> out = StubServer.list();
			for (Map<String, Object> d : depts.subList(0, Math.min(3, depts.size()))) {
				out.add(StubServer.map("id", d.get("id"), "name", d.get("name"), "describe", d.get("describe"), "photoPath",
						StubServer.img(StubServer.str(d.get("photo")))));
			}
			return StubServer.ok(out);
		}
		case "intelligent/diseases":
		case "intelligent/clinlcalsymptom": {
			List<Object> out = StubServer.list();
			for (Map<String, Object> d : (List<Map<String, Object>>) StubServer.obj("triage.json").get("diseases")) {
				if (route.endsWith("diseases") && String.valueOf(d.get("department")).equals(q.p("did"))) {
					out.add(StubServer.map("diseaseId", d.get("diseaseId"), "diseaseName", d.get("diseaseName")));
				} else if (route.endsWith("symptom") && d.get("diseaseId").equals(q.p("diseaseId"))) {
					for (Object s : (List<Object>) d.get("symptoms")) {
						out.add(StubServer.map("name", s));
					}
				}
			}
			return StubServer.ok(out);
		}
		case "consult/doctorFeedback":
			if (Accounts.empty(q.p("content"))) {
				return StubServer.fail(1, "1");
			}
			FEEDBACK.add(StubServer.map("userId", uid, "content", q.p("content"), "createTimeStr", StubServer.now()));
			return StubServer.ok("0");
		case "system/getSysVersionsInfo":
			for (Map<String, Object> v : StubServer.rows("versions.json")) {
				if (v.get("platformId").equals(q.p("platformId")) && v.get("type").equals(q.p("type"))) {
					return StubServer.ok(StubServer.copy(v, "platformId", "type"));
				}
			}
			return StubServer.fail(1, "1");
		default:
			return null;
		}
	}

	/** The user's pushes that are due (push time reached), newest first; articles are scheduled on first use, each 'day' days after registration at that time of day. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> visible(String uid) {
		List<Map<String, Object>> all = PUSHES.get(uid);
		if (all == null) {
			all = new ArrayList<Map<String, Object>>();
			Map<String, Object> u = Accounts.user(uid);
			if (u == null) {
				return all;
			}
			Map<String, Object> news = StubServer.obj("news.json");
			String since = (String) u.get("registerDay");
			String clock = StubServer.now().substring(10);
			for (Map<String, Object> a : (List<Map<String, Object>>) news.get("articles")) {
				Map<String, Object> c = StubServer.find((List<Map<String, Object>>) news.get("categories"), "categoryId", a.get("categoryId"));
				String time = StubServer.addDays(since, ((Number) a.get("day")).intValue()) + clock;
				Map<String, Object> p = StubServer.map("recordId", Integer.valueOf(++pushSeq), "content", a.get("content"), "completeTime",
						time, "executionTime", time, "createUser", a.get("createUser"), "ptypeName", c.get("ptypeName"), "readStatus",
						Integer.valueOf(2), "categoryId", a.get("categoryId"));
				all.add(0, p);
				PUSH_BY_ID.put(String.valueOf(p.get("recordId")), p);
			}
			PUSHES.put(uid, all);
		}
		List<Map<String, Object>> due = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : all) {
			if (((String) p.get("executionTime")).compareTo(StubServer.now()) <= 0) {
				due.add(p);
			}
		}
		Collections.sort(due, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return ((String) y.get("executionTime")).compareTo((String) x.get("executionTime"));
			}
		});
		return due;
	}

	/** Adds a message to a consultation; a doctor's message (sender 2) is an unread reply for the user. */
	static void detail(Map<String, Object> t, String sender, String type, String text) {
		Map<String, Object> d = StubServer.find(StubServer.rows("doctors.json"), "doctorId", t.get("doctorId"));
		Map<String, Object> u = Accounts.user((String) t.get("userId"));
		@SuppressWarnings("unchecked")
		List<Object> details = (List<Object>) t.get("details");
		details.add(StubServer.map("sender", Integer.valueOf("2".equals(sender) ? 2 : 1), "contentType",
				Integer.valueOf("2".equals(type) ? 2 : 1), "text", text, "detailDateStr", StubServer.now(), "userAvatar", u.get("imgPath"),
				"doctorAvatar", StubServer.img("doctor_" + t.get("doctorId") + ".png")));
		if ("2".equals(sender)) {
			t.put("messageId", Integer.valueOf(++msgSeq));
			t.put("recentlyReplyTime", StubServer.now());
			t.put("recentReplyDocName", d.get("doctorName"));
		}
	}
}
