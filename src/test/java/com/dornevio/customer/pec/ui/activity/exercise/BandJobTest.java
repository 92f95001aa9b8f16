package com.dornevio.customer.pec.ui.activity.exercise;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.next;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.evlera.android.sdk.AuthActivity;
import cn.evlera.android.sdk.BlueService;
import cn.evlera.android.sdk.BongManager;
import cn.evlera.android.sdk.config.ApiConfig;
import cn.evlera.android.sdk.event.TouchEvent;
import cn.evlera.android.sdk.event.TouchEventListener;
import cn.evlera.android.sdk.model.api.GetTokenParam;
import cn.evlera.android.sdk.model.http.auth.AuthInfo;
import cn.evlera.android.sdk.utils.HttpUtil;

import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.sleep.SleepActivity;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.litesuits.bluetooth.LiteBluetooth;

/** Band authorisation (open API's OAuth page in AuthActivity), band sync, the day sums and sleep the app stores; touch events. */
@RunWith(RobolectricTestRunner.class)
public class BandJobTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private String uid;

	/**
	 * A logged-in user whose step source is the band (as ExerciseDeviceSetting sets it); the band is out of range. The app
	 * sets the SDK up once a process (DataCenter), and each test is a fresh start of the app.
	 */
	@Before
	public void bandUser() {
		BongManager.initialize(app, "YOUR_BONG_APP_ID", "YOUR_BONG_APP_KEY", "YOUR_BONG_APP_SECRET");
		TestSupport.logIn(TestSupport.registerUser("abc123"), "abc123");
		SettingUtils.setEditor(app, "mydevices", 2);
		uid = SettingUtils.getSharedPreferences(app, "userId", "");
		LiteBluetooth.bandInRange(null);
	}

	@Test
	public void authoriseSyncAndShowStepsAndSleep() throws Exception {
		LiteBluetooth.holdSteps(at(0, 8), 3000, 2100, 502);
		LiteBluetooth.holdSteps(at(0, 12), 1000, 700, 167);
		ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class,
				new Intent(app, ExerciseActivity.class).putExtra("exercise_token", today)).setup().get();
		click(exercise, R.id.exercise_trans_upload);
		AuthActivity auth = next(AuthActivity.class);
		String accept = open(auth).get("accept");
		go(auth, accept);
		waitFor("the band's MAC", new TestSupport.Condition() {
			public boolean met() {
				return BongManager.getUserMac() != null;
			}
		});
		// the token request carries GetTokenParam's fields in its query
		String code = Uri.parse(accept).getQueryParameter("code");
		String log = TestSupport.serverLog();
		Matcher token = Pattern.compile("POST [^ ]+/oauth/token \\{[^\\n]*code=" + code + "[^\\n]*").matcher(log);
		assertTrue(token.find());
		for (String p : new String[] { "client_id=YOUR_BONG_APP_ID", "client_secret=YOUR_BONG_APP_SECRET",
				"grant_type=authorization_code", "redirect_uri=http://litesuits.com" }) {
			assertTrue(token.group(), token.group().contains(p));
		}
		LiteBluetooth.bandInRange(BongManager.getUserMac());
		assertEquals(app.getString(R.string.sync_success), tips(app.getString(R.string.show_tips)));
		JSONObject day = call("pedometer/queryPedometer.action", "userId", uid, "startTime", today, "endTime", today)
				.getJSONArray("data").getJSONObject(0);
		assertEquals(4000, day.getIntValue("steps"));
		assertEquals(2.8, day.getDoubleValue("distance"), 0.001);
		assertEquals(159.89, day.getDoubleValue("energyConsumption"), 0.01);
		waitForText(exercise, R.id.fragment_exercise_kilometer_tv1, "2.80");
		assertEquals("159", text(exercise, R.id.fragment_exercise_calorie_tv2));

		// the band records a night; after a restart of the app the sleep screen's device button syncs it, still authorised
		String mac = BongManager.getUserMac();
		BongManager.initialize(app, "YOUR_BONG_APP_ID", "YOUR_BONG_APP_KEY", "YOUR_BONG_APP_SECRET");
		assertEquals(mac, BongManager.getUserMac());
		LiteBluetooth.holdSleep(at(-1, 23), 120, 300, 20, 2);
		SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
		click(sleep, R.id.iv_device);
		assertEquals(app.getString(R.string.sync_success), tips(app.getString(R.string.show_tips)));
		JSONObject night = call("sleep/querySleep.action", "userId", uid, "startTime", today + " 00:00:00", "endTime",
				today + " 23:59:59").getJSONArray("data").getJSONObject(0);
		assertEquals("120 300 20 2", night.getString("deepSleep") + " " + night.getString("sleep") + " " + night.getString("awake")
				+ " " + night.getString("awakenTimes"));
		waitForText(sleep, R.id.tv_sleep, "7");
		assertEquals(today, text(sleep, R.id.tv_lasttime));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void refusedAuthorisationReportsTheFailure() throws Exception {
		SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
		click(sleep, R.id.iv_device);
		AuthActivity auth = next(AuthActivity.class);
		// GetCodeParam's query on the authorize page
		Uri page = Uri.parse(shadowOf(web(auth)).getLastLoadedUrl());
		assertEquals(ApiConfig.URL_OAUTH, page.toString().substring(0, page.toString().indexOf('?')));
		assertEquals("YOUR_BONG_APP_ID code http://litesuits.com active", page.getQueryParameter("client_id") + " "
				+ page.getQueryParameter("response_type") + " " + page.getQueryParameter("redirect_uri") + " " + page.getQueryParameter("state"));
		go(auth, open(auth).get("refuse"));
		assertTrue(auth.isFinishing());
		assertEquals("授权过程中出现问题，稍后重试", tips("温馨提示"));
		assertFalse(BongManager.isSessionValid());
	}

	/** A day of 1000 kcal or more is stored as any other; a second sleep sync on the same screen stores the night once. */
	@Test
	public void aBusyDayAndASecondSleepSyncAreStoredAsTheBandHasThem() throws Exception {
		session();
		BongManager.bongRefreshMacSync();
		LiteBluetooth.bandInRange(BongManager.getUserMac());
		LiteBluetooth.holdSteps(at(0, 8), 20000, 14000, 4500);
		ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class,
				new Intent(app, ExerciseActivity.class).putExtra("exercise_token", today)).setup().get();
		click(exercise, R.id.exercise_trans_upload);
		assertEquals(app.getString(R.string.sync_success), tips(app.getString(R.string.show_tips)));
		JSONObject day = call("pedometer/queryPedometer.action", "userId", uid, "startTime", today, "endTime", today)
				.getJSONArray("data").getJSONObject(0);
		assertEquals(1075.53, day.getDoubleValue("energyConsumption"), 0.01);

		// after a restart of the app the sleep screen syncs a night, and a walk ten seconds later (the band's
		// shortest interval between syncs); the night's blocks come back with the second sync
		BongManager.initialize(app, "YOUR_BONG_APP_ID", "YOUR_BONG_APP_KEY", "YOUR_BONG_APP_SECRET");
		LiteBluetooth.holdSleep(at(-1, 23), 120, 300, 20, 2);
		SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
		click(sleep, R.id.iv_device);
		assertEquals(app.getString(R.string.sync_success), tips(app.getString(R.string.show_tips)));
		Thread.sleep(10 * 1000);
		LiteBluetooth.holdSteps(at(0, 9), 100, 70, 20);
		click(sleep, R.id.iv_device);
		assertEquals(app.getString(R.string.sync_success), tips(app.getString(R.string.show_tips)));
		JSONObject night = call("sleep/querySleep.action", "userId", uid, "startTime", today + " 00:00:00", "endTime",
				today + " 23:59:59").getJSONArray("data").getJSONObject(0);
		assertEquals("120 300", night.getString("deepSleep") + " " + night.getString("sleep"));
	}

	/** Sync refused without network (-110) and without a known band (-107, which refreshes the MAC); a second sync while one runs (-102). */
	@Test
	public void syncErrors() throws Exception {
		session();
		ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class,
				new Intent(app, ExerciseActivity.class).putExtra("exercise_token", today)).setup().get();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(exercise, R.id.exercise_trans_upload);
		tips("网络未连接");
		shadowOf(cm).setActiveNetworkInfo(network);
		click(exercise, R.id.exercise_trans_upload);
		tips("未绑定设备");
		waitFor("the MAC refreshed", new TestSupport.Condition() {
			public boolean met() {
				return BongManager.getUserMac() != null;
			}
		});
		click(exercise, R.id.exercise_trans_upload);
		waitFor("scanning", new TestSupport.Condition() {
			public boolean met() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d instanceof ProgressDialog && d.isShowing();
			}
		});
		click(exercise, R.id.exercise_trans_upload);
		tips("仍在同步中");
		LiteBluetooth.bandInRange(BongManager.getUserMac());
		tips("未同步到任何数据");
	}

	@Test
	public void aTouchOfTheBandReachesTheListener() throws Exception {
		session();
		BongManager.bongRefreshMacSync();
		final List<TouchEvent> events = new ArrayList<TouchEvent>();
		BongManager.setTouchEventListener(new TouchEventListener() {
			public void onTouch(TouchEvent event) {
				events.add(event);
			}

			public void onLongTouch(TouchEvent event) {
				events.add(event);
			}
		});
		// the host runs the service BongManager started
		ServiceController<BlueService> service = Robolectric.buildService(BlueService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1);
		LiteBluetooth.bandInRange(BongManager.getUserMac());
		LiteBluetooth.touchBand(false);
		LiteBluetooth.touchBand(true);
		ShadowLooper.idleMainLooper();
		assertEquals(2, events.size());
		assertEquals("1 " + BongManager.getUserMac(), events.get(0).type + " " + events.get(0).deviceMac);
		assertEquals(2, events.get(1).type);
		BongManager.setTouchEventListener(null);
		assertEquals(BlueService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
	}

	// ------------------------------------------------------------ helpers

	/** Time of day on today + days. */
	private static long at(int days, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		return c.getTimeInMillis();
	}

	/** A bong session as AuthActivity saves it before the band's MAC is fetched (the open API's page and token, asked directly). */
	private static void session() throws Exception {
		String page = get(ApiConfig.URL_OAUTH + "?client_id=YOUR_BONG_APP_ID&response_type=code&redirect_uri=http://litesuits.com");
		Matcher m = Pattern.compile("\\?code=(\\w+)").matcher(page);
		assertTrue(m.find());
		GetTokenParam param = new GetTokenParam(BongManager.getAppId(), BongManager.getAppSecret(), m.group(1));
		param.redirect_uri = "http://litesuits.com";
		org.json.JSONObject t = new org.json.JSONObject(HttpUtil.sendPostRequst(param.getUrlParam(ApiConfig.URL_OAUTH_TOKEN), null));
		AuthInfo info = new AuthInfo("active");
		info.accessToken = t.getString("access_token");
		info.expiresIn = t.getString("expires_in");
		info.uid = t.getString("uid");
		BongManager.setAndSaveAuthInfo(info);
	}

	private static WebView web(AuthActivity auth) {
		return (WebView) ((ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** The host's part: fetches the page the WebView loaded, hands its title to the page client, returns its links by id. */
	private static java.util.Map<String, String> open(AuthActivity auth) throws Exception {
		String url = shadowOf(web(auth)).getLastLoadedUrl();
		String page = get(url);
		Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page);
		assertTrue(title.find());
		shadowOf(web(auth)).getWebChromeClient().onReceivedTitle(web(auth), title.group(1));
		java.util.Map<String, String> links = new java.util.HashMap<String, String>();
		Matcher a = Pattern.compile("<a id=\"(\\w+)\" href=\"([^\"]*)\"").matcher(page);
		while (a.find()) {
			links.put(a.group(1), new URL(new URL(url), a.group(2).replace("&amp;", "&")).toString());
		}
		return links;
	}

	/** The user taps a link: the WebView asks its client, and loads the page when the client lets it. */
	private static void go(AuthActivity auth, String url) throws Exception {
		if (!shadowOf(web(auth)).getWebViewClient().shouldOverrideUrlLoading(web(auth), url)) {
			web(auth).loadUrl(url);
			open(auth);
		}
	}

	private static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Waits for a tip dialog with this title, returns its message and closes it as the user would. */
	private static String tips(final String title) {
		final AlertDialog[] shown = new AlertDialog[1];
		waitFor("tips " + title, new TestSupport.Condition() {
			public boolean met() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				shown[0] = d;
				return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
			}
		});
		shown[0].dismiss();
		CharSequence message = shadowOf(shown[0]).getMessage();
		return message == null ? null : message.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitForText(final Activity a, final int id, final String expected) {
		waitFor(expected + " shown", new TestSupport.Condition() {
			public boolean met() {
				return expected.equals(text(a, id));
			}
		});
	}
}
