package com.dornevio.customer.pec.ui.activity.spo;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.HealthDataActivity;
import com.dornevio.customer.pec.ui.activity.bp.BPActivityTest;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/** Blood oxygen by hand, latest values, history; a refused save; the device app's launch. */
@RunWith(RobolectricTestRunner.class)
public class SPOActivityTest {

	private static JSONArray stored(String userId) {
		return call("bloodOximete/queryBloodOximete", "userId", userId).getJSONArray("data");
	}

	private static SPOSaveActivity enterByHand(SPOActivity spo, int hour, int[] spo2, int[] pr) {
		click(spo, R.id.iv_manual);
		SPOManualActivity manual = follow(SPOManualActivity.class).get();
		click(manual, R.id.tv_time);
		pick(hour, 0, 0);
		click(manual, R.id.tv_tizhong);
		pick(spo2);
		click(manual, R.id.tv_tizhifang);
		pick(pr);
		click(manual, R.id.iv_right);
		SPOSaveActivity save = follow(SPOSaveActivity.class).get();
		click(save, R.id.iv_right);
		return save;
	}

	@Test
	public void readingsEnteredByHandAreStoredAndShownInHistoryAndOnTheDashboard() {
		final ActivityController<HealthDataActivity> dash = BPActivityTest.openDashboard();
		String userId = SettingUtils.getSharedPreferences(dash.get(), "userId", "");
		card(dash.get(), 3).findViewById(R.id.rl_jiance).performClick();
		ActivityController<SPOActivity> spoc = follow(SPOActivity.class);
		final SPOActivity spo = spoc.get();
		BPActivityTest.waitFinished(enterByHand(spo, 6, new int[] { 0, 9, 7 }, new int[] { 0, 7, 2 }));
		BPActivityTest.waitFinished(enterByHand(spo, 21, new int[] { 0, 9, 3 }, new int[] { 0, 8, 0 }));

		JSONArray s = stored(userId);
		assertEquals(2, s.size());
		assertEquals("93/80", s.getJSONObject(0).getString("spo2") + "/" + s.getJSONObject(0).getString("pr"));
		assertEquals("97/72", s.getJSONObject(1).getString("spo2") + "/" + s.getJSONObject(1).getString("pr"));

		spoc.pause().resume();
		waitFor("the latest values", new TestSupport.Condition() {
			public boolean met() {
				return "93".equals(text(spo, R.id.tv_heartrate));
			}
		});
		assertEquals("80", text(spo, R.id.tv_systolic));

		click(spo, R.id.iv_right);
		Activity history = follow(SPOHistoryActivity.class).get();
		View row = BPActivityTest.firstHistoryRow(history, 2);
		assertEquals("93", text(row, R.id.tv_shoushu));
		assertEquals("80", text(row, R.id.tv_h));
		assertEquals("21:00", text(row, R.id.tv_time_d));

		dash.pause().resume();
		waitFor("the dashboard's new value", new TestSupport.Condition() {
			public boolean met() {
				return "93".equals(text(card(dash.get(), 3), R.id.tv_value));
			}
		});
	}

	@Test
	public void anOxygenOfNothingIsRefusedAndTheScreenStays() {
		TestSupport.logIn(TestSupport.registerUser("abc123"), "abc123");
		Context app = RuntimeEnvironment.getApplication();
		SPOActivity spo = Robolectric.buildActivity(SPOActivity.class, new Intent(app, SPOActivity.class)).setup().get();
		SPOSaveActivity save = enterByHand(spo, 9, new int[] { 0, 0, 0 }, new int[] { 0, 7, 0 });
		TestSupport.waitForToast("保存失败");
		assertFalse(save.isFinishing());
		assertTrue(stored(SettingUtils.getSharedPreferences(app, "userId", "")).isEmpty());
	}

	@Test
	public void theDeviceAppIsAskedForTheOxygenFunctionAndAnswersThisScreen() {
		TestSupport.logIn(TestSupport.registerUser("abc123"), "abc123");
		SPOActivity spo = Robolectric.buildActivity(SPOActivity.class).setup().get();
		click(spo, R.id.iv_device);
		Intent launch = TestSupport.nextIntent();
		assertEquals("androidspo2.Start", launch.getComponent().getPackageName());
		JSONObject callBack = BPActivityTest.callBack(launch);
		assertEquals(8, callBack.getIntValue("apiName"));
		assertEquals(SPOActivity.class.getName(), callBack.getString("urlClass"));
		assertEquals(spo.getPackageName(), callBack.getString("urlPath"));
	}
}
