package com.dornevio.customer.pec.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.interaction.AdviceActivity;
import com.dornevio.customer.pec.ui.activity.interaction.ConsultDoctorTest;
import com.dornevio.customer.pec.ui.activity.interaction.ZixunActivity;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/** The main screen: its five tabs and their routing, the unread badges, and JPush's pushes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Logs a fresh user of the first institution in and returns the user id the app stored. */
	static String loggedInUser() {
		String phone = TestSupport.registerUser("abc123");
		TestSupport.logIn(phone, "abc123");
		return SettingUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "userId", "");
	}

	/** Opens the main screen with the intent given and waits for its unread counts to arrive. */
	static MainActivity openMain(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TestSupport.waitFor("the unread counts", new TestSupport.Condition() {
			public boolean met() {
				return SettingUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "TIPINFO", -1) >= 0;
			}
		});
		return main;
	}

	static int tip(String key) {
		Integer n = SettingUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), key, Integer.valueOf(0));
		return n.intValue();
	}

	static Intent mainIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
	}

	/** The red dot laid over a tab's title (or the top bar's button). */
	static boolean badgeShown(View target) {
		return ((ViewGroup) target.getParent()).getChildAt(1).getVisibility() == View.VISIBLE;
	}

	static JSONObject counts(String uid) {
		return TestSupport.call("message/queryMsgCount.action", "userId", uid, "userType", "2").getJSONObject("data");
	}

	/** Plays JPush: the broadcast its service sends the app, with the push's custom fields as JSON. */
	static void push(String action, String extra) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		Intent intent = new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A consultation the user opens with doctor DR2001; returns its topic id. */
	static String consult(String uid) {
		return TestSupport.call("guidance/addGuidanceTopic.action", "doctorId", "DR2001", "userId", uid, "topicTitle", "头晕",
				"topicText", "早上起床头晕", "guidanceType", "1", "guidanceModel", "3", "sender", "1").getString("data");
	}

	/** The doctor answers the consultation. */
	static void reply(String uid, String topicId, String text) {
		assertEquals(0, TestSupport.call("guidance/commitThemeDetail.action", "topicId", topicId, "userId", uid, "doctorId", "DR2001",
				"sender", "2", "text", text).getIntValue("status"));
	}

	@Test
	public void eachTabOpensAndBackTwiceExits() {
		loggedInUser();
		MainActivity main = openMain(mainIntent());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse("the update check finds no update", ((ContextWrapper) dialog.getContext()).getBaseContext() == main);
		}
		TextView title = (TextView) main.findViewById(R.id.top_title);
		assertEquals("健康管理", title.getText().toString());
		String[] tags = { "A", "B", "C", "D", "E" };
		String[] titles = { "健康管理", "智能导诊", "医患互动", "健康资讯", "个人中心" };
		Class<?>[] screens = { HealthLogActivity.class, IntelligentNavigationActivity.class, DoctorPatientInteractActivity.class,
				HealthInformationActivity.class, PersonalCenterActivity.class };
		for (int i = 0; i < tags.length; i++) {
			Activity screen = TestSupport.tab(main, tags[i]);
			assertEquals(titles[i], title.getText().toString());
			assertEquals("the consultations button on tab C only", i == 2, main.findViewById(R.id.iv_rights).isShown());
			assertEquals(screens[i], screen.getClass());
			assertFalse(screen.isFinishing());
		}

		for (int press = 1; press <= 2; press++) {
			assertFalse(main.isFinishing());
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void theTabsScreensEndWithTheMainScreen() {
		loggedInUser();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup();
		Activity log = TestSupport.tab(controller.get(), "A");
		Activity news = TestSupport.tab(controller.get(), "D");
		controller.pause().stop().destroy();
		assertTrue(log.isDestroyed());
		assertTrue(news.isDestroyed());
	}

	@Test
	public void unreadCountsShowOnTheTabsUntilRead() {
		String uid = loggedInUser();
		reply(uid, consult(uid), "请测量血压后再来咨询");
		JSONObject counts = counts(uid);
		assertEquals(1, counts.getIntValue("doctorPatientAction"));
		assertTrue(counts.getIntValue("healthInformation") > 0);

		MainActivity main = openMain(mainIntent());
		assertTrue(badgeShown(main.tvTab3));
		assertTrue(badgeShown(main.tvTab4));
		assertEquals(1, tip("TIPDP"));
		assertEquals(counts.getIntValue("healthInformation"), tip("TIPINFO"));
		assertEquals(counts.getIntValue("healthGuide"), tip("TIPGUIDE"));
		TestSupport.tab(main, "C");
		assertTrue(badgeShown(main.findViewById(R.id.iv_rights)));

		// the consultations were read (ZixunActivity), then all news (HealthDynamicFragment)
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("SHOWTIP").putExtra("number", "0"));
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("SHOWTIP").putExtra("number", "1"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(badgeShown(main.tvTab3));
		assertFalse(badgeShown(main.findViewById(R.id.iv_rights)));
		assertFalse(badgeShown(main.tvTab4));
	}

	@Test
	public void aPushedDoctorReplyShowsTheBadgeAndOpensTheThread() {
		final String uid = loggedInUser();
		String topicId = consult(uid);
		MainActivity main = openMain(mainIntent());
		assertFalse(badgeShown(main.tvTab3));
		ListView list = ConsultDoctorTest.loaded(Robolectric.buildActivity(ZixunActivity.class, new Intent(main,
				ZixunActivity.class)).setup().get(), R.id.pull_refresh_list);
		final ListAdapter records = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

		reply(uid, topicId, "多喝水，注意休息");
		String extra = "{\"pushType\":2,\"topicId\":" + topicId + "}";
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extra);
		assertTrue(badgeShown(main.tvTab3));
		TestSupport.waitFor("the records to reload", new TestSupport.Condition() {
			public boolean met() {
				View last = records.getView(records.getCount() - 1, null, null);
				return "最近回复：王敏".equals(((TextView) last.findViewById(R.id.tv_recent_reply)).getText().toString());
			}
		});
		assertEquals("the consultation is listed once", 1, records.getCount());
		boolean refreshSent = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			refreshSent |= Constants.JPUSH_FLAG.equals(i.getAction());
		}
		assertTrue("the consultation list is told to refresh", refreshSent);

		assertEquals(1, counts(uid).getIntValue("doctorPatientAction"));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra);
		Intent opened = TestSupport.nextIntent();
		assertEquals(AdviceActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(Integer.parseInt(topicId), opened.getBundleExtra("bundle").getInt("topicId"));
		Robolectric.buildActivity(AdviceActivity.class, opened).setup();
		TestSupport.waitFor("the reply to be read", new TestSupport.Condition() {
			public boolean met() {
				return counts(uid).getIntValue("doctorPatientAction") == 0;
			}
		});
	}

	@Test
	public void otherPushesAndTheRoutingFlagsLeadToTheirTabs() {
		loggedInUser();
		MainActivity main = openMain(mainIntent());
		Application app = RuntimeEnvironment.getApplication();

		// news (type 1): the news badge, and opening it shows tab D
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("SHOWTIP").putExtra("number", "1"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(badgeShown(main.tvTab4));
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushType\":1}");
		assertTrue(badgeShown(main.tvTab4));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pushType\":1}");
		Intent news = TestSupport.nextIntent();
		assertEquals(102, news.getIntExtra("flag", 0));
		assertEquals("D", openMain(news).tabHost.getCurrentTabTag());

		// a diet log reminder (type 3) opens tab A on today's log only when hmLogState is 1
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pushType\":3}");
		assertNull(shadowOf(app).getNextStartedActivity());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pushType\":3,\"hmLogState\":1}");
		assertEquals("A", openMain(TestSupport.nextIntent()).tabHost.getCurrentTabTag());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		boolean dateSent = false;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			dateSent |= "change_date".equals(i.getAction()) && today.equals(i.getStringExtra("date"));
		}
		assertTrue("the log is told to show today", dateSent);

		// a new plan or summary (types 5, 6) counts up the guide tip and opens the timeline
		int guide = tip("TIPGUIDE");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushType\":5}");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushType\":6}");
		assertEquals(guide + 2, tip("TIPGUIDE"));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pushType\":6}");
		Intent timeline = TestSupport.nextIntent();
		assertEquals(HealthGuideTimeLine.class.getName(), timeline.getComponent().getClassName());
		assertEquals("push", timeline.getStringExtra("from"));

		// triage's result asks for tab B or C; a finished consultation for tab C
		assertEquals("B", openMain(mainIntent().putExtra("showPageTwo", true)).tabHost.getCurrentTabTag());
		assertEquals("C", openMain(mainIntent().putExtra("showPageThree", true)).tabHost.getCurrentTabTag());
		MyApplication.getInstance().setGo(true);
		assertEquals("C", openMain(mainIntent().putExtra("flag", 101)).tabHost.getCurrentTabTag());
		assertEquals("A", openMain(mainIntent().putExtra("flag", 101)).tabHost.getCurrentTabTag());

		// logged out: opening a push leads to the login
		SettingUtils.remove(app, "userId");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pushType\":2,\"topicId\":1}");
		assertEquals(LoginActivity.class.getName(), TestSupport.nextIntent().getComponent().getClassName());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pushType\":1}");
		assertEquals(LoginActivity.class.getName(), TestSupport.nextIntent().getComponent().getClassName());
	}
}
