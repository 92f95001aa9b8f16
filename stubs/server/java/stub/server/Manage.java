// Stand-in server (stubs/server): plays the app's back end and the band maker's open API on this machine.
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Req;

/** Stand-in server: health questionnaire, assessment report, TCM constitution, products. */
public class Manage {
	/** questionnaireId -> answers [{questionNum, answer}] */
	static final Map<String, List<Object>> ANSWERS = new HashMap<String, List<Object>>();
	/** questionnaireId -> report (the queryAssessmentList data) */
	static final Map<String, Map<String, Object>> REPORTS = new HashMap<String, Map<String, Object>>();
	static final Map<String, Map<String, Object>> BY_PAP = new HashMap<String, Map<String, Object>>();
	/** userId -> TCM answers (question id -> A..E) */
	static final Map<String, Map<String, String>> TCM = new HashMap<String, Map<String, String>>();
	private static int papSeq = 9000;

	@SuppressWarnings("unchecked")
	static Object handle(String route, Req q) throws Exception {
		String qid = q.p("questionnaireId");
		Map<String, Object> course = Guide.byQuestionnaire(qid);
		switch (route) {
		case "newhm/getHmManage": {
			Map<String, Object> c = Guide.current(q.p("userId"));
			if (c == null) {
				return StubServer.fail(1, "1");
			}
			// The first course counts as done once its assessment report exists; until then the answers can be changed.
			return StubServer.ok(StubServer.map("hmId", c.get("hmId"), "questionnaireId", c.get("questionnaireId"), "hmStatus",
					c.get("hmStatus"), "firstHm", REPORTS.containsKey(c.get("questionnaireId")) ? "0" : c.get("firstHm")));
		}
		case "newhm/queryQuestionnaire": {
			List<Object> a = ANSWERS.get(qid);
			return a == null ? StubServer.fail(1, "1") : StubServer.ok(a);
		}
		case "hm/isExistReport":
			if (course == null) {
				return StubServer.fail(1, "240003");
			}
			return StubServer.ok(REPORTS.containsKey(qid) ? "0" : "1");
		case "newhm/submitQuestionnaire": {
			if (course == null) {
				return StubServer.fail(1, "240003");
			}
			if (REPORTS.containsKey(qid)) {
				return StubServer.fail(1, "240005");
			}
			List<Object> answers = StubServer.list();
			for (String rec : q.p("answerStr", "").split("\\|")) {
				String[] f = rec.split(",", -1);
				if (f.length >= 2 && f[0].trim().length() > 0) {
					answers.add(StubServer.map("questionNum", f[0].trim(), "answer", f[f.length - 1].trim()));
				}
			}
			if (answers.isEmpty()) {
				return StubServer.fail(1, "1");
			}
			ANSWERS.put(qid, answers);
			course.put("hmStatus", "2");
			String uid = (String) course.get("userId");
			return StubServer.ok(StubServer.map("items", preview(answers), "families", families(uid), "diseases", diseases(uid)));
		}
		case "newhm/createAssessmentReport":
			if (course == null || !ANSWERS.containsKey(qid)) {
				return StubServer.fail(1, "240003");
			}
			if (REPORTS.containsKey(qid)) {
				return StubServer.fail(1, "240005");
			}
			REPORTS.put(qid, report((String) course.get("userId"), ANSWERS.get(qid)));
			course.put("hmStatus", "3");
			return StubServer.ok("0");
		case "newhm/queryAssessmentList":
		case "selfcheck/queryAssessmentList": {
			Map<String, Object> r = REPORTS.get(qid);
			return r == null ? StubServer.fail(1, "240003") : StubServer.ok(r);
		}
		case "newhm/viewAssessmentReport": {
			Map<String, Object> a = BY_PAP.get(q.p("papId"));
			return a == null ? StubServer.fail(1, "1") : StubServer.ok(a);
		}
		case "selfcheck/queryCategoryListBy": {
			List<Object> out = StubServer.list();
			for (Map<String, Object> r : StubServer.rows("categories.json")) {
				if (StubServer.str(r.get("questionnaireId")).equals(qid)) {
					out.add(StubServer.copy(r, "questionnaireId"));
				}
			}
			return StubServer.ok(out);
		}
		case "selfcheck/queryRecomProductList": {
			List<Object> out = StubServer.list();
			for (Map<String, Object> r : StubServer.rows("products.json")) {
				// no key (the category screen names none): the whole catalogue
				if (q.p("sourceKey", "").length() == 0 || ((List<Object>) r.get("keys")).contains(q.p("sourceKey"))) {
					Map<String, Object> p = StubServer.copy(r, "keys", "bigImg");
					p.put("bigImagPath", StubServer.img(StubServer.str(r.get("bigImg"))));
					out.add(p);
				}
			}
			return StubServer.ok(out);
		}
		case "questionnaire/submit": {
			Map<String, String> ans = new LinkedHashMap<String, String>();
			Object list = q.json instanceof Map ? ((Map<String, Object>) q.json).get("contentList") : null;
			if (list instanceof List) {
				for (Object o : (List<Object>) list) {
					if (o instanceof Map) {
						for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
							ans.put(e.getKey(), StubServer.str(e.getValue()));
						}
					}
				}
			}
			String uid = q.p("userId");
			if (Accounts.user(uid) == null || !StubServer.obj("tcm.json").get("paperId").equals(q.p("paperId")) || ans.isEmpty()) {
				return StubServer.fail(1, "1");
			}
			TCM.put(uid, ans);
			return StubServer.ok("0");
		}
		case "assessment/release": {
			Map<String, String> ans = TCM.get(q.p("userId"));
			if (ans == null || !StubServer.obj("tcm.json").get("paperId").equals(q.p("paperId"))) {
				return StubServer.fail(1, "1");
			}
			return StubServer.ok(StubServer.map("assessment", Json.write(tcm(ans))));
		}
		default:
			return null;
		}
	}

	/** First answer per question, ignoring "请选择" and empty answers; multi-select answers joined with ",". */
	static Map<String, String> answerMap(List<Object> answers) {
		Map<String, String> m = new HashMap<String, String>();
		for (Object o : answers) {
			@SuppressWarnings("unchecked")
			Map<String, Object> a = (Map<String, Object>) o;
			String v = StubServer.str(a.get("answer"));
			String k = (String) a.get("questionNum");
			if (v.length() > 0 && !"请选择".equals(v) && !"null".equals(v)) {
				m.put(k, m.containsKey(k) ? m.get(k) + "," + v : v);
			}
		}
		return m;
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/** The PreviewBean items worked out from the answers with the rules in questionnaire.json. */
	@SuppressWarnings("unchecked")
	static List<Object> preview(List<Object> answers) {
		Map<String, String> a = answerMap(answers);
		List<Object> out = StubServer.list();
		double h = num(StubServer.str(a.get("1000000001"))) / 100;
		double w = num(StubServer.str(a.get("1000000002")));
		double bmi = w / (h * h);
		for (Map<String, Object> it : (List<Map<String, Object>>) StubServer.obj("questionnaire.json").get("items")) {
			String kind = (String) it.get("kind");
			String v = a.get(it.get("code"));
			String val = v == null ? "" : v;
			String show = "";
			boolean alert = false;
			if ("item0000093".equals(it.get("itemId")) && v == null) {
				continue;
			}
			if ("bmi".equals(kind) || "weight".equals(kind)) {
				boolean known = !Double.isNaN(bmi) && !Double.isInfinite(bmi);
				alert = known && (bmi < 18.5 || bmi >= 24);
				if ("bmi".equals(kind)) {
					val = known ? String.format("%.1f", bmi) : "";
				}
				show = val;
			} else if ("ideal".equals(kind)) {
				show = Double.isNaN(h) ? "" : String.format("%.1f~%.1f", 18.5 * h * h, 23.9 * h * h);
				val = show;
			} else if ("value".equals(kind)) {
				double n = num(val);
				Number above = (Number) it.get("above");
				Number below = (Number) it.get("below");
				alert = !Double.isNaN(n) && (above != null && n > above.doubleValue() || below != null && n < below.doubleValue());
				show = val.length() > 0 ? val + StubServer.str(it.get("unit")) : "";
			} else {
				List<Object> opts = (List<Object>) it.get("options");
				int off = it.get("offset") == null ? 1 : ((Number) it.get("offset")).intValue();
				int k = (int) num(val) - off;
				String o = k >= 0 && k < opts.size() ? (String) opts.get(k) : "";
				alert = o.length() > 0 && ((List<Object>) it.get("alert")).contains(val);
				if ("smoke".equals(kind)) {
					double years = num(StubServer.str(a.get("6000000002")));
					double perDay = num(StubServer.str(a.get("6000000003")));
					show = o;
					val = alert && !Double.isNaN(years * perDay) ? String.valueOf(Math.round(years * perDay)) : "";
				} else {
					show = o.length() > 0 ? StubServer.str(it.get("show")).replace("{o}", o) : "";
				}
			}
			out.add(StubServer.map("itemId", it.get("itemId"), "val", val, "healthShowValue", show, "resultCode", alert ? "1" : "0",
					"answerTime", StubServer.now()));
		}
		return out;
	}

	/** Display text of the user's past diseases (from the health record). */
	static String diseases(String userId) {
		StringBuilder b = new StringBuilder();
		for (String code : diseaseCodes(userId)) {
			b.append(b.length() > 0 ? "、" : "").append(Accounts.name(code));
		}
		return b.toString();
	}

	static List<String> diseaseCodes(String userId) {
		List<String> l = new ArrayList<String>();
		for (String e : StubServer.str(Accounts.DISEASES.get(userId)).split(";")) {
			String[] f = e.split("\\|");
			String code = f[f.length - 1].trim();
			if (code.length() > 0 && !l.contains(code)) {
				l.add(code);
			}
		}
		return l;
	}

	/** Display text of the family history, e.g. "父亲：高血压、母亲：糖尿病". */
	static String families(String userId) {
		List<?> rel = (List<?>) StubServer.obj("record.json").get("relatives");
		String[] f = Accounts.FAMILY.get(userId);
		StringBuilder b = new StringBuilder();
		if (f != null) {
			for (String e : f[0].split(";")) {
				int k = e.lastIndexOf('_');
				if (k > 0) {
					int r = (int) num(e.substring(k + 1));
					b.append(b.length() > 0 ? "、" : "").append(r > 0 && r < rel.size() ? rel.get(r) : "亲属").append('：')
							.append(Accounts.name(e.substring(0, k)));
				}
			}
			if (f[1].trim().length() > 0) {
				b.append(b.length() > 0 ? "、" : "").append(f[1].trim());
			}
		}
		return b.toString();
	}

	/** The assessment report made from the answers, the health record and the catalogue in questionnaire.json. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> report(String userId, List<Object> answers) {
		Map<String, Object> qn = StubServer.obj("questionnaire.json");
		Map<String, Map<String, Object>> items = new HashMap<String, Map<String, Object>>();
		for (Object o : preview(answers)) {
			items.put((String) ((Map<String, Object>) o).get("itemId"), (Map<String, Object>) o);
		}
		List<Map<String, Object>> rules = (List<Map<String, Object>>) qn.get("items");
		String[] fam = Accounts.FAMILY.get(userId);
		List<String> had = diseaseCodes(userId);
		List<Object> list = StubServer.list();
		int totalFails = 0;
		StringBuilder high = new StringBuilder();
		for (Map<String, Object> as : (List<Map<String, Object>>) qn.get("assessments")) {
			String papId = String.valueOf(++papSeq);
			List<Object> aItems = StubServer.list();
			List<Object> risks = StubServer.list();
			int fails = 0;
			for (Object id : (List<Object>) as.get("items")) {
				Map<String, Object> p = items.get(id);
				Map<String, Object> rule = StubServer.find(rules, "itemId", id);
				if (p == null || "".equals(p.get("healthShowValue")) && "".equals(p.get("val"))) {
					continue;
				}
				boolean bad = "1".equals(p.get("resultCode"));
				fails += bad ? 1 : 0;
				String shown = "".equals(p.get("healthShowValue")) ? (String) p.get("val") : (String) p.get("healthShowValue");
				Map<String, Object> item = StubServer.map("itemId", id, "itemName", rule.get("name"), "itemDes", bad ? StubServer.str(rule.get("advice")) : "",
						"itemWeight", "1", "papId", papId, "referenceDes", StubServer.str(rule.get("reference")), "resultDes", shown,
						"resultFlag", bad ? "1" : "0");
				aItems.add(item);
				if (bad) {
					risks.add(item);
				}
			}
			String disease = (String) as.get("disease");
			if (disease != null && fam != null && (fam[0] + ";").contains(disease + "_")) {
				fails++;
				Map<String, Object> item = StubServer.map("itemId", "family_" + disease, "itemName", "家族史", "itemDes", "直系亲属患有"
						+ Accounts.name(disease) + "，您的患病风险增加，建议定期检查。", "itemWeight", "1", "papId", papId, "referenceDes", "无",
						"resultDes", "有", "resultFlag", "1");
				aItems.add(item);
				risks.add(item);
			}
			String des;
			if ("2".equals(as.get("assessmentType"))) {
				String level = had.contains(disease) ? "已患病" : fails >= 3 ? "高风险" : fails >= 1 ? "中等风险" : "低风险";
				if (fails >= 3 && !had.contains(disease)) {
					high.append(high.length() > 0 ? "、" : "").append(as.get("assessmentName"));
				}
				des = "评估结果：" + level + "。" + (fails > 0 ? as.get("bad") : as.get("good"));
			} else {
				des = fails > 0 ? as.get("bad") + "（" + fails + "项需要改善）" : (String) as.get("good");
			}
			totalFails += fails;
			// the report lists the risk factors; the detail (viewAssessmentReport) every item assessed
			Map<String, Object> a = StubServer.map("apId", as.get("apId"), "papId", papId, "assessmentName", as.get("assessmentName"),
					"assessmentDes", des, "assessmentPicPath", StubServer.img(StubServer.str(as.get("pic"))), "assessmentType",
					as.get("assessmentType"), "failCount", String.valueOf(fails), "assessmentItems", aItems);
			BY_PAP.put(papId, a);
			Map<String, Object> shownA = new LinkedHashMap<String, Object>(a);
			shownA.put("assessmentItems", risks);
			list.add(shownA);
		}
		List<Object> dis = StubServer.list();
		Map<String, Object> descs = (Map<String, Object>) qn.get("diseases");
		for (String code : had) {
			dis.add(StubServer.map("diseaseId", code, "diseaseName", Accounts.name(code), "diseaseTitle", "您已是" + Accounts.name(code) + "患者",
					"desc", StubServer.str(descs.get(code))));
		}
		String des = "本次评估共发现" + totalFails + "项需要关注的健康问题。"
				+ (high.length() > 0 ? "您患" + high + "的风险较高，请重视并遵从医生的健康方案。" : "请继续保持良好的生活方式。");
		return StubServer.map("assessmentTime", StubServer.today(), "assessmentDes", des, "diseases", dis, "assessmentList", list);
	}

	/** TCM constitution result worked out from the answers with the scoring in tcm.json. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> tcm(Map<String, String> ans) {
		final Map<String, Double> score = new HashMap<String, Double>();
		List<Map<String, Object>> cons = (List<Map<String, Object>>) StubServer.obj("tcm.json").get("constitutions");
		Map<String, Object> index = new LinkedHashMap<String, Object>();
		for (Map<String, Object> c : cons) {
			int sum = 0;
			int n = 0;
			for (String key : new String[] { "questions", "reverse" }) {
				List<Object> ids = (List<Object>) c.get(key);
				for (Object id : ids == null ? new ArrayList<Object>() : ids) {
					String v = ans.get(id);
					if (v != null && v.length() == 1 && v.charAt(0) >= 'A' && v.charAt(0) <= 'E') {
						int x = v.charAt(0) - 'A' + 1;
						sum += "reverse".equals(key) ? 6 - x : x;
						n++;
					}
				}
			}
			double s = n == 0 ? 0 : Math.round((sum - n) * 1000.0 / (4 * n)) / 10.0;
			score.put((String) c.get("name"), Double.valueOf(s));
			index.put((String) c.get("key"), Double.valueOf(s));
		}
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(cons.subList(1, cons.size()));
		Collections.sort(sorted, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return Double.compare(score.get(y.get("name")), score.get(x.get("name")));
			}
		});
		List<Object> main = StubServer.list();
		List<Object> prefer = StubServer.list();
		for (Map<String, Object> c : sorted) {
			double s = score.get(c.get("name"));
			if (s >= 40) {
				main.add(StubServer.map("name", c.get("name"), "explain", c.get("explain")));
			} else if (s >= 30) {
				prefer.add(StubServer.map("name", c.get("name"), "explain", c.get("explain")));
			}
		}
		Map<String, Object> calm = cons.get(0);
		if (main.isEmpty()) {
			Map<String, Object> top = score.get(calm.get("name")) >= 60 || sorted.isEmpty() ? calm : sorted.get(0);
			main.add(StubServer.map("name", top.get("name"), "explain", top.get("explain")));
			if (top != calm && score.get(top.get("name")) >= 30) {
				prefer.remove(0);
			}
		}
		return StubServer.map("assessment", main, "prefer", prefer, "index", index);
	}
}
