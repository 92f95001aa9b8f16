package com.dornevio.customer.pec.ui.activity.bp;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.HealthDataActivity;
import com.dornevio.customer.pec.ui.activity.MainActivity;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.wheel.WheelView;

/** Blood pressure by hand, chart, history and the measuring app's answer. */
@RunWith(RobolectricTestRunner.class)
public class BPActivityTest {

	/** A fresh logged-in user on the monitoring dashboard, reached from tab A's monitoring button. */
	public static ActivityController<HealthDataActivity> openDashboard() {
		String phone = TestSupport.registerUser("abc123");
		TestSupport.logIn(phone, "abc123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity tabA = TestSupport.tab(main, "A");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(tabA, R.id.iv_jiance);
		ActivityController<HealthDataActivity> dash = follow(HealthDataActivity.class);
		cards(dash.get());
		return dash;
	}

	/** The dashboard's card list, once the newest records have come. */
	public static ListView cards(HealthDataActivity dash) {
		final ListView list = (ListView) dash.findViewById(R.id.draglist);
		waitFor("cards", new TestSupport.Condition() {
			public boolean met() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	/** The card at a position of the dashboard, as bound now. */
	public static View card(HealthDataActivity dash, int position) {
		ListView list = cards(dash);
		return list.getAdapter().getView(position, null, list);
	}

	/** Follows the next activity the app starts and creates it. */
	public static <T extends Activity> ActivityController<T> follow(Class<T> expected) {
		Intent intent = TestSupport.nextIntent();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** Turns the wheels of the picker just opened to the given items and confirms. */
	public static void pick(int... items) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = popup.getContentView();
		int[] ids = { R.id.year, R.id.month, R.id.day, R.id.daixie };
		for (int i = 0; i < items.length; i++) {
			((WheelView) v.findViewById(ids[i])).setCurrentItem(items[i]);
		}
		v.findViewById(R.id.submit).performClick();
	}

	public static String text(Activity a, int id) {
		return text(a.findViewById(id), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits until the screen is finished (a save answered). */
	public static void waitFinished(final Activity a) {
		waitFor("the screen to close", new TestSupport.Condition() {
			public boolean met() {
				return a.isFinishing();
			}
		});
	}

	/** The first child of the first day of a history screen, once loaded. */
	public static View firstHistoryRow(Activity history, final int count) {
		final ExpandableListView list = (ExpandableListView) history.findViewById(android.R.id.list);
		waitFor("history rows", new TestSupport.Condition() {
			public boolean met() {
				ExpandableListAdapter a = list.getExpandableListAdapter();
				return a != null && a.getGroupCount() > 0 && a.getChildrenCount(0) == count;
			}
		});
		return list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
	}

	/** Enters one reading on BPManualActivity with the pickers and saves it. */
	private static void enterByHand(BPActivity bp, int[] time, int[] sys, int[] dia, int[] pulse, String note) {
		click(bp, R.id.iv_manual);
		BPManualActivity manual = follow(BPManualActivity.class).get();
		click(manual, R.id.tv_time);
		pick(time);
		click(manual, R.id.tv_shousuoya);
		pick(sys);
		click(manual, R.id.tv_shuzhangya);
		pick(dia);
		click(manual, R.id.tv_maibo);
		pick(pulse);
		TestSupport.type(manual, R.id.et_bp_tip, note);
		click(manual, R.id.iv_right);
		BpSaveActivity save = follow(BpSaveActivity.class).get();
		click(save, R.id.iv_right);
		waitFinished(save);
	}

	@Test
	public void readingsEnteredByHandAreStoredAndShownInHistoryAndOnTheDashboard() {
		final ActivityController<HealthDataActivity> dash = openDashboard();
		card(dash.get(), 0).findViewById(R.id.rl_jiance).performClick();
		ActivityController<BPActivity> bpc = follow(BPActivity.class);
		BPActivity bp = bpc.get();
		enterByHand(bp, new int[] { 7, 30, 0 }, new int[] { 1, 1, 8 }, new int[] { 0, 7, 6 }, new int[] { 0, 7, 0 }, "");
		enterByHand(bp, new int[] { 8, 15, 0 }, new int[] { 1, 5, 2 }, new int[] { 0, 9, 5 }, new int[] { 0, 8, 8 }, "头晕");

		String userId = SettingUtils.getSharedPreferences(bp, "userId", "");
		JSONArray stored = call("bloodPressure/queryBloodPressure", "userId", userId).getJSONArray("data");
		assertEquals(2, stored.size());
		assertEquals("152/95/88/头晕", stored.getJSONObject(0).getString("systolic") + "/"
				+ stored.getJSONObject(0).getString("diastolic") + "/" + stored.getJSONObject(0).getString("heartrate") + "/"
				+ stored.getJSONObject(0).getString("content"));
		assertEquals("118/76/70", stored.getJSONObject(1).getString("systolic") + "/"
				+ stored.getJSONObject(1).getString("diastolic") + "/" + stored.getJSONObject(1).getString("heartrate"));

		// back on the trend screen: the latest reading
		bpc.pause().resume();
		final BPActivity shown = bp;
		waitFor("the latest reading", new TestSupport.Condition() {
			public boolean met() {
				return "152".equals(text(shown, R.id.tv_systolic));
			}
		});
		assertEquals("95", text(bp, R.id.tv_diastolic));
		// the chart's systolic line (after the three reference lines) holds the day's latest reading
		assertEquals(152, bp.dataset.getSeriesAt(3).getY(0), 0);
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), bp.dataset.getSeriesAt(3).getX(0), 0);

		// history: the day's two readings, newest first; a row opens the read-only record
		click(bp, R.id.iv_right);
		Activity history = follow(BPHistoryActivity.class).get();
		View row = firstHistoryRow(history, 2);
		assertEquals("152", text(row, R.id.tv_shoushu));
		assertEquals("08:15", text(row, R.id.tv_time_d));
		row.findViewById(R.id.rl_clild).performClick();
		BpSaveActivity record = follow(BpSaveActivity.class).get();
		assertEquals("头晕", text(record, R.id.et_bp_tip));

		// the dashboard shows the newest reading
		dash.pause().resume();
		waitFor("the dashboard's new values", new TestSupport.Condition() {
			public boolean met() {
				return "88次/分钟".equals(text(card(dash.get(), 0), R.id.tv_jiance_3));
			}
		});
		assertEquals("152/95", text(card(dash.get(), 0), R.id.tv_value));
	}

	/** A logged-in user's BPActivity, started with the intent the dashboard builds, once its month is loaded. */
	private static BPActivity openTrend(Intent intent) {
		final BPActivity bp = Robolectric.buildActivity(BPActivity.class, intent).setup().get();
		waitFor("the month's readings", new TestSupport.Condition() {
			public boolean met() {
				return bp.findViewById(R.id.sv_char).getVisibility() == View.VISIBLE;
			}
		});
		return bp;
	}

	/** The JSON that a measuring app's launch carries in its CallBack extra. */
	public static JSONObject callBack(Intent launch) {
		return JSON.parseObject(new String(Base64.decode(launch.getStringExtra("CallBack"), Base64.DEFAULT)));
	}

	private static Intent answer(String json) {
		return new Intent().setClassName(RuntimeEnvironment.getApplication(), BPActivity.class.getName())
				.putExtra("Data", Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
	}

	@Test
	public void theMeasuringAppsAnswerIsSavedUnlessItCarriesAnErrorCode() {
		TestSupport.logIn(TestSupport.registerUser("abc123"), "abc123");
		Context app = RuntimeEnvironment.getApplication();
		final String userId = SettingUtils.getSharedPreferences(app, "userId", "");
		BPActivity bp = openTrend(new Intent(app, BPActivity.class));
		click(bp, R.id.iv_device);
		Intent launch = TestSupport.nextIntent();
		assertEquals("jiuan.androidnin.start.MainActivity", launch.getComponent().getClassName());
		JSONObject callBack = callBack(launch);
		assertEquals(BPActivity.class.getName(), callBack.getString("urlClass"));
		assertEquals(1, callBack.getIntValue("apiName"));
		assertTrue(bp.isFinishing());

		// the measuring app answers by starting the urlClass with its Data
		String today = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
		final BPActivity answered = openTrend(answer("{\"measureResult\":1,\"errorCode\":0,\"data\":{\"deviceSn\":\"8C1\","
				+ "\"measurementDate\":\"" + today + " 06:45:00\",\"platformId\":\"1000003\",\"dataId\":\"D77\","
				+ "\"systolicPressure\":142,\"diastolicPressure\":91,\"heartRate\":77,\"movementErrorFlag\":false,"
				+ "\"irregularHeartBearFlag\":false}}"));
		assertEquals("142", text(answered, R.id.tv_systolic));
		waitFor("the reading stored", new TestSupport.Condition() {
			public boolean met() {
				return stored(userId).size() == 1;
			}
		});
		JSONObject r = stored(userId).getJSONObject(0);
		assertEquals("142/91/77 D77 1000003 " + today + " 06:45:00", r.getString("systolic") + "/" + r.getString("diastolic") + "/"
				+ r.getString("heartrate") + " " + r.getString("dataId") + " " + r.getString("fromWhere") + " " + r.getString("createTimeStr"));

		// a failed measurement carries an error code: nothing is saved
		openTrend(answer("{\"measureResult\":0,\"errorCode\":4}"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		openTrend(new Intent(app, BPActivity.class));
		assertEquals(1, stored(userId).size());
	}

	private static JSONArray stored(String userId) {
		return call("bloodPressure/queryBloodPressure", "userId", userId).getJSONArray("data");
	}

	@Test
	public void theMonthsGoBackAndForwardButNotPastThisMonth() {
		TestSupport.logIn(TestSupport.registerUser("abc123"), "abc123");
		Context app = RuntimeEnvironment.getApplication();
		String userId = SettingUtils.getSharedPreferences(app, "userId", "");
		Calendar last = Calendar.getInstance();
		last.set(Calendar.DAY_OF_MONTH, 15);
		last.add(Calendar.MONTH, -1);
		call("bloodPressure/saveBloodPressure", "userId", userId, "systolic", "131", "diastolic", "85", "heartrate", "70",
				"measurementDate", DateUtils.getDate(last.getTimeInMillis(), "yyyyMMdd") + "080000", "content", "", "dataId",
				"1", "fromWhere", "1000009");
		final BPActivity bp = openTrend(new Intent(app, BPActivity.class));
		String thisMonth = text(bp, R.id.tv_date);
		assertEquals("", text(bp, R.id.tv_systolic));
		click(bp, R.id.month_forward);
		assertEquals(thisMonth, text(bp, R.id.tv_date));

		click(bp, R.id.month_return);
		assertEquals(DateUtils.getDate(last.getTimeInMillis(), "yyyy年MM月"), text(bp, R.id.tv_date));
		waitFor("last month's reading", new TestSupport.Condition() {
			public boolean met() {
				return "131".equals(text(bp, R.id.tv_systolic));
			}
		});
		assertEquals(131, bp.dataset.getSeriesAt(3).getY(0), 0);
		assertEquals(15, bp.dataset.getSeriesAt(3).getX(0), 0);

		click(bp, R.id.month_forward);
		assertEquals(thisMonth, text(bp, R.id.tv_date));
		waitFor("this month's readings", new TestSupport.Condition() {
			public boolean met() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}
}
