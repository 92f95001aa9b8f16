package com.dornevio.customer.pec.ui.activity.bmi;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static com.dornevio.customer.pec.ui.activity.bp.BPActivityTest.card;
import static com.dornevio.customer.pec.ui.activity.bp.BPActivityTest.follow;
import static com.dornevio.customer.pec.ui.activity.bp.BPActivityTest.pick;
import static com.dornevio.customer.pec.ui.activity.bp.BPActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.HealthDataActivity;
import com.dornevio.customer.pec.ui.activity.bp.BPActivityTest;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/** Weight and body composition by hand and from the measuring app; history; a refused save. */
@RunWith(RobolectricTestRunner.class)
public class BMIActivityTest {

	private static JSONArray stored(String userId) {
		return call("weight/queryWeight", "userId", userId).getJSONArray("data");
	}

	private static BMIActivity openTrend(Intent intent) {
		final BMIActivity bmi = Robolectric.buildActivity(BMIActivity.class, intent).setup().get();
		waitFor("the month's readings", new TestSupport.Condition() {
			public boolean met() {
				return bmi.findViewById(R.id.sv_char).getVisibility() == View.VISIBLE;
			}
		});
		return bmi;
	}

	/** BMIManualActivity opened from the trend screen, its time set; values left as given. */
	private static BMIManualActivity manual(BMIActivity bmi, int hour, int minute) {
		click(bmi, R.id.iv_manual);
		BMIManualActivity manual = follow(BMIManualActivity.class).get();
		click(manual, R.id.tv_time);
		pick(hour, minute, 0);
		return manual;
	}

	private static BMiSaveActivity save(BMIManualActivity manual) {
		click(manual, R.id.iv_right);
		BMiSaveActivity save = follow(BMiSaveActivity.class).get();
		click(save, R.id.iv_right);
		return save;
	}

	@Test
	public void readingsEnteredByHandAreStoredAndShownInHistoryAndOnTheDashboard() {
		final ActivityController<HealthDataActivity> dash = BPActivityTest.openDashboard();
		String userId = SettingUtils.getSharedPreferences(dash.get(), "userId", "");
		call("user/submitPhysicalSigns.action", "userId", userId, "height", "170");
		card(dash.get(), 2).findViewById(R.id.rl_jiance).performClick();
		ActivityController<BMIActivity> bmic = follow(BMIActivity.class);
		final BMIActivity bmi = bmic.get();
		BPActivityTest.waitFinished(save(manual(bmi, 7, 10)));
		BMIManualActivity manual = manual(bmi, 7, 40);
		click(manual, R.id.tv_tizhong);
		pick(0, 6, 8);
		click(manual, R.id.tv_tizhifang);
		pick(2, 2, 5);
		click(manual, R.id.tv_neizang);
		pick(0, 5, 5);
		click(manual, R.id.tv_jirou);
		pick(0, 3, 1);
		click(manual, R.id.tv_daixie);
		pick(1, 5, 8, 0);
		BPActivityTest.waitFinished(save(manual));

		JSONArray s = stored(userId);
		assertEquals(2, s.size());
		JSONObject r = s.getJSONObject(0);
		assertEquals("68 23.5 22.5 55 0.5 31 1580", r.getString("bodyWeight") + " " + r.getString("bmi") + " "
				+ r.getString("fatPercentage") + " " + r.getString("viscusFat") + " " + r.getString("muscle") + " "
				+ r.getString("muscleContent") + " " + r.getString("metabolism"));
		assertEquals("65 22.5", s.getJSONObject(1).getString("bodyWeight") + " " + s.getJSONObject(1).getString("bmi"));

		bmic.pause().resume();
		waitFor("the latest weight", new TestSupport.Condition() {
			public boolean met() {
				return "68".equals(text(bmi, R.id.textView1));
			}
		});
		assertEquals("23.5", text(bmi, R.id.tv_heartrate));

		click(bmi, R.id.iv_right);
		Activity history = follow(BMIHistoryActivity.class).get();
		View row = BPActivityTest.firstHistoryRow(history, 2);
		assertEquals("68", text(row, R.id.tv_shoushu));
		assertEquals("07:40", text(row, R.id.tv_time_d));

		dash.pause().resume();
		waitFor("the dashboard's new weight", new TestSupport.Condition() {
			public boolean met() {
				return "68".equals(text(card(dash.get(), 2), R.id.tv_value));
			}
		});
	}

	private static Intent answer(String json) {
		return new Intent().setClassName(RuntimeEnvironment.getApplication(), BMIActivity.class.getName())
				.putExtra("Data", Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
	}

	@Test
	public void theScalesAnswerIsSavedUnlessItCarriesAnErrorCode() {
		TestSupport.logIn(TestSupport.registerUser("abc123"), "abc123");
		Context app = RuntimeEnvironment.getApplication();
		final String userId = SettingUtils.getSharedPreferences(app, "userId", "");
		BMIActivity bmi = openTrend(new Intent(app, BMIActivity.class));
		click(bmi, R.id.iv_device);
		Intent launch = TestSupport.nextIntent();
		JSONObject callBack = BPActivityTest.callBack(launch);
		assertEquals(BMIActivity.class.getName(), callBack.getString("urlClass"));
		assertEquals(2, callBack.getIntValue("apiName"));

		String today = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
		BMIActivity answered = openTrend(answer("{\"measureResult\":1,\"errorCode\":0,\"data\":{\"deviceSn\":\"S9\","
				+ "\"measurementDate\":\"" + today + " 06:30:00\",\"platformId\":\"1000005\",\"dataId\":\"W5\",\"weight\":71.2,"
				+ "\"pdf\":24.1,\"leanBodyMass\":\"54.0\",\"boneDensity\":\"0.0\",\"bodyWaterContent\":\"55.3\"}}"));
		assertEquals("71.2", text(answered, R.id.textView1));
		waitFor("the reading stored", new TestSupport.Condition() {
			public boolean met() {
				return stored(userId).size() == 1;
			}
		});
		JSONObject r = stored(userId).getJSONObject(0);
		assertEquals("71.2 24.1 0.00 54.0 W5 1000005", r.getString("bodyWeight") + " " + r.getString("fatPercentage") + " "
				+ r.getString("viscusFat") + " " + r.getString("muscle") + " " + r.getString("dataId") + " "
				+ r.getString("fromWhere"));

		openTrend(answer("{\"measureResult\":0,\"errorCode\":3}"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		openTrend(new Intent(app, BMIActivity.class));
		assertEquals(1, stored(userId).size());
	}

	@Test
	public void aWeightOfNothingIsRefusedAndTheScreenStays() {
		TestSupport.logIn(TestSupport.registerUser("abc123"), "abc123");
		Context app = RuntimeEnvironment.getApplication();
		BMIManualActivity manual = manual(openTrend(new Intent(app, BMIActivity.class)), 9, 0);
		click(manual, R.id.tv_tizhong);
		pick(0, 0, 0);
		BMiSaveActivity save = save(manual);
		TestSupport.waitForToast("保存失败");
		assertFalse(save.isFinishing());
		assertTrue(stored(SettingUtils.getSharedPreferences(app, "userId", "")).isEmpty());
	}
}
