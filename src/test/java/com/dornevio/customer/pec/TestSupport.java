package com.dornevio.customer.pec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.ui.activity.LoginActivity;
import com.dornevio.customer.pec.ui.activity.MainActivity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

/**
 * Drives the app under Robolectric against the stand-in server: waits for the async http callbacks, follows the
 * activities the app starts, reads the verification codes the server logs instead of texting them, and calls the
 * server directly to set up or check its state.
 */
public final class TestSupport {
	private static final AtomicInteger COUNTER = new AtomicInteger();

	private TestSupport() {
	}

	public interface Condition {
		boolean met() throws Exception;
	}

	/** Runs the main looper (advancing its clock) until the condition holds; fails after 20 s. */
	public static void waitFor(String what, Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.met()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the next activity the app starts, checks its class, and creates it from that intent. */
	public static <T extends Activity> T next(Class<T> expected) {
		Intent intent = nextIntent();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits for the next activity the app starts and returns its intent. */
	public static Intent nextIntent() {
		waitFor("an activity to start", new Condition() {
			public boolean met() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the given toast text has been shown. */
	public static void waitForToast(final String text) {
		waitFor("toast " + text, new Condition() {
			public boolean met() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("view " + id, view);
		view.performClick();
	}

	/** A phone number no earlier run has registered. */
	public static String newPhone() {
		long n = (System.currentTimeMillis() * 100 + COUNTER.incrementAndGet()) % 100000000L;
		return "139" + String.format("%08d", n);
	}

	/** The last verification code the server "texted" to the phone (read from its log). */
	public static String smsCode(final String phone) {
		final String[] code = new String[1];
		final Pattern p = Pattern.compile("SMS to " + phone + ": code (\\d+)");
		waitFor("SMS code for " + phone, new Condition() {
			public boolean met() throws Exception {
				Matcher m = p.matcher(serverLog());
				while (m.find()) {
					code[0] = m.group(1);
				}
				return code[0] != null;
			}
		});
		return code[0];
	}

	/** The stand-in server's log: a line for each request it was sent, and the codes it "texted". */
	public static String serverLog() throws Exception {
		return new String(Files.readAllBytes(new File(System.getProperty("stub.log")).toPath()), StandardCharsets.UTF_8);
	}

	/** Calls the stand-in server the way the app does (params in the query) and returns its JSON reply. */
	public static JSONObject call(String path, String... params) {
		try {
			StringBuilder url = new StringBuilder("http://app.example/App_Engine/").append(path).append('?');
			for (int i = 0; i + 1 < params.length; i += 2) {
				url.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers a new user with the server (as RegisterActivity does) and returns the phone number. */
	public static String registerUser(String password) {
		String phone = newPhone();
		assertEquals(0, call("user/registerGenerateVerCode.action", "telephoneNumber", phone).getIntValue("status"));
		assertEquals(0, call("user/usersRegister.action", "telephoneNumber", phone, "password", password,
				"verificationCode", smsCode(phone), "departmentId", "D1001").getIntValue("status"));
		return phone;
	}

	/** Logs in on LoginActivity as a user would and returns the intent of the screen the app opens next. */
	public static Intent logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_account, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.iv_login);
		return nextIntent();
	}

	/** Taps one of MainActivity's tabs ("A" to "E") and returns the activity that the tab shows. */
	public static Activity tab(MainActivity main, String tag) {
		TabHost host = (TabHost) main.findViewById(R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(tag.charAt(0) - 'A').performClick();
		ShadowLooper.idleMainLooper();
		try {
			java.lang.reflect.Field manager = MainActivity.class.getDeclaredField("manager");
			manager.setAccessible(true);
			return ((LocalActivityManager) manager.get(main)).getActivity(tag);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
