// Stand-in server (stubs/server): plays the app's back end and the band maker's open API on this machine.
package stub.server;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Req;

/** Stand-in server: accounts (register, login, passwords, profile) and the health record. */
public class Accounts {
	static final Map<String, Map<String, Object>> USERS = new LinkedHashMap<String, Map<String, Object>>();
	static final Map<String, String> ID_BY_PHONE = new HashMap<String, String>();
	static final Map<String, String> PASSWORD = new HashMap<String, String>();
	/** phone + "#" + purpose -> {code, issue millis} */
	static final Map<String, String[]> CODES = new HashMap<String, String[]>();
	/** phone + "#" + purpose -> codes sent earlier, no longer valid once a newer one was sent */
	static final Map<String, List<String>> OLD_CODES = new HashMap<String, List<String>>();
	static final Map<String, Map<String, Object>> SIGNS = new HashMap<String, Map<String, Object>>();
	static final Map<String, String> DISEASES = new HashMap<String, String>();
	static final Map<String, String[]> FAMILY = new HashMap<String, String[]>();
	static final long CODE_LIFE = 10 * 60 * 1000L;
	static final String[] SIGN_KEYS = { "height", "weight", "waistCircumference", "hipCircumference", "babyFat", "uricAcid",
			"bloodGlucose", "sugarToleranceTest", "glycosylatedHemoglobin", "systolicPressure", "diastolicPressure", "cholesterol",
			"triglycerides", "hlipoprotein", "llipoprotein" };
	private static int seq;

	static Object handle(String route, Req q) throws Exception {
		String tel = q.p("telephoneNumber");
		Map<String, Object> u = user(q.p("userId"));
		switch (route) {
		case "institution/queryAllInstitution": {
			List<Object> out = StubServer.list();
			for (Map<String, Object> r : StubServer.rows("institutions.json")) {
				out.add(StubServer.map("departmentId", r.get("departmentId"), "departmentName", r.get("departmentName"),
						"registerFlag", r.get("registerFlag")));
			}
			return StubServer.ok(out);
		}
		case "user/registerGenerateVerCode":
			if (!phoneOk(tel)) {
				return StubServer.fail(1, "3");
			}
			if (ID_BY_PHONE.containsKey(tel)) {
				return StubServer.fail(1, "2");
			}
			return StubServer.ok(sms(tel, "register"));
		case "user/usersRegister": {
			String dep = q.p("departmentId");
			Map<String, Object> inst = StubServer.find(StubServer.rows("institutions.json"), "departmentId", dep);
			if (empty(tel) || empty(q.p("password")) || empty(q.p("verificationCode")) || inst == null
					|| !"1".equals(inst.get("registerFlag"))) {
				return StubServer.fail(1, "5");
			}
			String check = check(tel, "register", q.p("verificationCode"));
			if (check != null) {
				return StubServer.fail(1, check);
			}
			if (ID_BY_PHONE.containsKey(tel)) {
				return StubServer.fail(1, "1");
			}
			CODES.remove(tel + "#register");
			return StubServer.ok(register(tel, q.p("password"), dep));
		}
		case "login/userLogin": {
			String id = ID_BY_PHONE.get(tel);
			if (id == null || !PASSWORD.get(id).equals(q.p("password"))) {
				return StubServer.fail(1, "1");
			}
			USERS.get(id).put("uniqueIdentifying", q.p("uniqueIdentifying", ""));
			return StubServer.ok(account(USERS.get(id)));
		}
		case "user/queryBaseInfo":
			if (u == null) {
				return StubServer.fail(1, "1");
			}
			Map<String, Object> base = account(u);
			base.put("pedometerSource", u.get("pedometerSource"));
			return StubServer.ok(base);
		case "login/getUserDepartmentVersionInfo": {
			Map<String, Object> inst = StubServer.find(StubServer.rows("institutions.json"), "departmentId", q.p("departmentId"));
			if (inst == null) {
				return StubServer.fail(1, "1");
			}
			return StubServer.ok(StubServer.map("welcomeImgPath", StubServer.img(StubServer.str(inst.get("welcomeImg"))),
					"logoImgPath", StubServer.img(StubServer.str(inst.get("logoImg"))), "versionUpLogoImgPath",
					StubServer.img(StubServer.str(inst.get("versionUpLogoImg"))), "hospitalIntroduced", inst.get("hospitalIntroduced"),
					"serviceIntroduction", inst.get("serviceIntroduction"), "versionCode", inst.get("versionCode"), "departmentName",
					inst.get("departmentName"), "userId", ""));
		}
		case "user/findPasswordGenerateVerCode":
			if (!phoneOk(tel)) {
				return StubServer.fail(1, "3");
			}
			if (!ID_BY_PHONE.containsKey(tel)) {
				return StubServer.fail(1, "2");
			}
			return StubServer.ok(sms(tel, "password"));
		case "user/judgeGenerateVerCode": {
			if (empty(tel) || empty(q.p("verificationCode"))) {
				return StubServer.fail(1, "5");
			}
			String check = check(tel, "password", q.p("verificationCode"));
			if (check != null) {
				return StubServer.fail(1, check);
			}
			CODES.remove(tel + "#password");
			CODES.put(tel + "#verified", new String[] { "", String.valueOf(System.currentTimeMillis()) });
			return StubServer.ok("0");
		}
		case "user/updatePassword": {
			if (!phoneOk(tel) || empty(q.p("newPassword"))) {
				return StubServer.fail(1, "3");
			}
			String id = ID_BY_PHONE.get(tel);
			String[] v = CODES.remove(tel + "#verified");
			if (id == null) {
				return StubServer.fail(1, "2");
			}
			if (v == null || System.currentTimeMillis() - Long.parseLong(v[1]) > CODE_LIFE) {
				return StubServer.fail(1, "1");
			}
			PASSWORD.put(id, q.p("newPassword"));
			return StubServer.ok("0");
		}
		case "login/updatePassword": {
			String id = ID_BY_PHONE.get(tel);
			if (id == null || empty(q.p("newPassword"))) {
				return StubServer.fail(2, "2");
			}
			if (!PASSWORD.get(id).equals(q.p("oldPassword"))) {
				return StubServer.fail(1, "1");
			}
			PASSWORD.put(id, q.p("newPassword"));
			return StubServer.ok("0");
		}
		case "user/submitBaseInfo":
			if (u == null) {
				return StubServer.fail(1, "1");
			}
			if (q.p("userName") != null) {
				String name = q.p("userName");
				// the record editor's save sends the name URL-encoded once more (the wizard's "next" sends it as typed)
				u.put("userName", name.matches(".*(%[0-9A-Fa-f]{2}|\\+).*") ? URLDecoder.decode(name, "UTF-8") : name);
				u.put("userState", Integer.valueOf(0));
			}
			if (q.p("sex") != null) {
				u.put("sex", Integer.valueOf(q.i("sex", 0)));
			}
			if (q.p("birthDateStr") != null) {
				u.put("birthDateStr", q.p("birthDateStr"));
			}
			if (q.p("pedometerSource") != null) {
				u.put("pedometerSource", Integer.valueOf(q.i("pedometerSource", 1)));
			}
			return StubServer.ok(one(account(u)));
		case "user/updateUserInfo":
			if (u == null) {
				return StubServer.fail(1, "1");
			}
			if (q.p("name") != null) {
				u.put("userName", q.p("name"));
			}
			if (q.p("sex") != null) {
				u.put("sex", Integer.valueOf(q.i("sex", 0)));
			}
			if (q.p("birthDate") != null) {
				u.put("birthDateStr", q.p("birthDate"));
			}
			setHeightWeight(u, q.p("height"), q.p("weight"));
			return StubServer.ok(one(account(u)));
		case "user/queryPhysicalSigns": {
			if (u == null) {
				return StubServer.fail(1, "1");
			}
			Map<String, Object> s = new LinkedHashMap<String, Object>();
			Map<String, Object> saved = SIGNS.get(u.get("userId"));
			for (String k : SIGN_KEYS) {
				s.put(k, saved != null ? saved.get(k) : "");
			}
			s.put("height", u.get("height"));
			s.put("weight", u.containsKey("signWeight") ? u.get("signWeight") : u.get("weight"));
			return StubServer.ok(s);
		}
		case "user/submitPhysicalSigns": {
			if (u == null) {
				return StubServer.fail(1, "1");
			}
			Map<String, Object> s = new LinkedHashMap<String, Object>();
			for (String k : SIGN_KEYS) {
				s.put(k, q.p(k, ""));
			}
			SIGNS.put((String) u.get("userId"), s);
			setHeightWeight(u, q.p("height"), q.p("weight"));
			return StubServer.ok("0");
		}
		case "user/queryDiseasesHistory": {
			if (u == null) {
				return StubServer.fail(1, "1");
			}
			StringBuilder b = new StringBuilder();
			for (String e : StubServer.str(DISEASES.get(u.get("userId"))).split(";")) {
				String[] f = (e + "| | ").split("\\|");
				if (e.trim().length() > 0) {
					b.append(f[0].trim()).append('|').append(f[1].trim()).append('|').append(name(f[2].trim())).append(';');
				}
			}
			return StubServer.ok(StubServer.map("userId", u.get("userId"), "diseasesHistoryStr", b.toString()));
		}
		case "user/submitDiseasesHistory":
			if (u == null) {
				return StubServer.fail(1, "1");
			}
			DISEASES.put((String) u.get("userId"), q.p("diseasesHistoryStr", ""));
			return StubServer.ok("0");
		case "user/queryFamilyDisease": {
			if (u == null) {
				return StubServer.fail(1, "1");
			}
			String[] f = FAMILY.get(u.get("userId"));
			StringBuilder b = new StringBuilder();
			if (f != null) {
				for (String e : f[0].split(";")) {
					int k = e.lastIndexOf('_');
					if (k > 0) {
						b.append(name(e.substring(0, k))).append(e.substring(k)).append(';');
					}
				}
			}
			return StubServer.ok(StubServer.map("userId", u.get("userId"), "familyDiseaseStr", b.toString(), "geneticText",
					f == null ? "" : f[1]));
		}
		case "user/submitFamilyDisease":
			if (u == null) {
				return StubServer.fail(1, "1");
			}
			FAMILY.put((String) u.get("userId"), new String[] { q.p("familyDiseaseStr", ""), q.p("geneticText", "") });
			return StubServer.ok("0");
		default:
			return null;
		}
	}

	static Map<String, Object> user(String userId) {
		return userId == null ? null : USERS.get(userId);
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	static boolean phoneOk(String tel) {
		return tel != null && tel.matches("1[3-8]\\d{9}");
	}

	/** Issues a code for the phone and prints the SMS the gateway would send. */
	static String sms(String tel, String purpose) {
		String code = StubServer.code6();
		String[] old = CODES.put(tel + "#" + purpose, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		if (old != null) {
			if (!OLD_CODES.containsKey(tel + "#" + purpose)) {
				OLD_CODES.put(tel + "#" + purpose, new ArrayList<String>());
			}
			OLD_CODES.get(tel + "#" + purpose).add(old[0]);
		}
		System.out.println("SMS to " + tel + ": code " + code);
		return "0";
	}

	/**
	 * null when the code is right, else the app's code: "4" none, "3" expired (older than CODE_LIFE, or replaced by a
	 * newer code), "2" wrong.
	 */
	static String check(String tel, String purpose, String code) {
		String[] c = CODES.get(tel + "#" + purpose);
		if (c == null) {
			return "4";
		}
		List<String> old = OLD_CODES.get(tel + "#" + purpose);
		if (System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE || old != null && old.contains(code.trim())
				&& !c[0].equals(code.trim())) {
			return "3";
		}
		return c[0].equals(code.trim()) ? null : "2";
	}

	static String register(String tel, String password, String dep) {
		String id = "C1008" + (1000000 + ++seq);
		Map<String, Object> inst = StubServer.find(StubServer.rows("institutions.json"), "departmentId", dep);
		Map<String, Object> u = StubServer.map("userId", id, "userName", "", "sex", Integer.valueOf(0), "birthDateStr",
				"1980-01-01", "height", "", "weight", "", "telephoneNumber", tel, "departmentId", dep, "departmentName",
				inst.get("departmentName"), "imgPath", StubServer.img("user_" + id + ".png"), "userState", Integer.valueOf(1),
				"versionCode", inst.get("versionCode"), "pedometerSource", Integer.valueOf(1), "registerDay", StubServer.today());
		USERS.put(id, u);
		ID_BY_PHONE.put(tel, id);
		PASSWORD.put(id, password);
		Guide.open(id, dep);
		return id;
	}

	/** The Account bean the app reads (age worked out from the birthday). */
	static Map<String, Object> account(Map<String, Object> u) {
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "userId", "userName", "sex", "birthDateStr", "height", "weight", "telephoneNumber",
				"departmentId", "departmentName", "imgPath", "userState", "versionCode" }) {
			a.put(k, u.get(k));
		}
		a.put("age", Integer.valueOf(age(StubServer.str(u.get("birthDateStr")))));
		return a;
	}

	static int age(String birth) {
		try {
			Calendar now = Calendar.getInstance();
			int y = Integer.parseInt(birth.substring(0, 4));
			int md = Integer.parseInt(birth.substring(5, 7)) * 100 + Integer.parseInt(birth.substring(8, 10));
			int nmd = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
			return now.get(Calendar.YEAR) - y - (nmd < md ? 1 : 0);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Height and weight kept on the Account as whole numbers (the app parses them as int). */
	static void setHeightWeight(Map<String, Object> u, String h, String w) {
		try {
			u.put("height", String.valueOf(Math.round(Double.parseDouble(h))));
		} catch (Exception ignored) {
		}
		try {
			u.put("weight", String.valueOf(Math.round(Double.parseDouble(w))));
			u.put("signWeight", w.trim());
		} catch (Exception ignored) {
		}
	}

	static double height(String userId) {
		Map<String, Object> u = user(userId);
		try {
			return Double.parseDouble(StubServer.str(u.get("height")));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Chinese name of a disease code (names pass through). */
	static String name(String code) {
		Object name = ((Map<?, ?>) StubServer.obj("record.json").get("diseases")).get(code);
		return name == null ? code : (String) name;
	}

	private static List<Object> one(Object o) {
		List<Object> l = new ArrayList<Object>();
		l.add(o);
		return l;
	}
}
