package com.dornevio.customer.pec.ui.activity.bg;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static com.dornevio.customer.pec.ui.activity.bp.BPActivityTest.card;
import static com.dornevio.customer.pec.ui.activity.bp.BPActivityTest.follow;
import static com.dornevio.customer.pec.ui.activity.bp.BPActivityTest.pick;
import static com.dornevio.customer.pec.ui.activity.bp.BPActivityTest.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.HealthDataActivity;
import com.dornevio.customer.pec.ui.activity.bp.BPActivityTest;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/** Blood glucose by hand, latest value per measurement type, history; the device app's launch. */
@RunWith(RobolectricTestRunner.class)
public class BGActivityTest {

	private static void enterByHand(BGActivity bg, int[] time, int[] value, int type) {
		click(bg, R.id.iv_manual);
		BGManualActivity manual = follow(BGManualActivity.class).get();
		click(manual, R.id.tv_time);
		pick(time);
		click(manual, R.id.tv_shousuoya);
		pick(value);
		click(manual, R.id.tv_shuzhangya);
		pick(0, type);
		click(manual, R.id.iv_right);
		BGSaveActivity save = follow(BGSaveActivity.class).get();
		click(save, R.id.iv_right);
		BPActivityTest.waitFinished(save);
	}

	@Test
	public void readingsEnteredByHandAreStoredAndShownPerTypeInHistoryAndOnTheDashboard() {
		final ActivityController<HealthDataActivity> dash = BPActivityTest.openDashboard();
		card(dash.get(), 1).findViewById(R.id.rl_jiance).performClick();
		ActivityController<BGActivity> bgc = follow(BGActivity.class);
		final BGActivity bg = bgc.get();
		enterByHand(bg, new int[] { 7, 0, 0 }, new int[] { 0, 5, 6 }, 0);
		enterByHand(bg, new int[] { 12, 30, 0 }, new int[] { 0, 8, 2 }, 2);

		String userId = SettingUtils.getSharedPreferences(bg, "userId", "");
		JSONArray stored = call("bloodglucose/queryBloodGlucose", "userId", userId).getJSONArray("data");
		assertEquals(2, stored.size());
		assertEquals(8.2, stored.getJSONObject(0).getDoubleValue("glu"), 0.001);
		assertEquals(2, stored.getJSONObject(0).getIntValue("gluType"));
		assertEquals(5.6, stored.getJSONObject(1).getDoubleValue("glu"), 0.001);
		assertEquals(0, stored.getJSONObject(1).getIntValue("gluType"));

		// back on the trend screen: the latest value of each type, the newest one's row shown
		bgc.pause().stop().restart().start().resume();
		waitFor("the latest values", new TestSupport.Condition() {
			public boolean met() {
				return "8.2".equals(text(bg, R.id.tv_bg_data_canhou));
			}
		});
		assertEquals("5.6", text(bg, R.id.tv_bg_data_kongfu));
		assertEquals(View.VISIBLE, bg.findViewById(R.id.rl_canhou).getVisibility());

		// history: one row for the day with both values
		click(bg, R.id.iv_right);
		Activity history = follow(BGHistoryActivity.class).get();
		View row = BPActivityTest.firstHistoryRow(history, 1);
		assertEquals("5.6", text(row, R.id.kongfu));
		assertEquals("07:00", text(row, R.id.kongfu_time));
		assertEquals("8.2", text(row, R.id.canhou));
		assertEquals("--", text(row, R.id.canqian));
		row.findViewById(R.id.tr2).performClick();
		BGSaveActivity record = follow(BGSaveActivity.class).get();
		assertEquals("5.6 空腹", text(record, R.id.tv_shousuoya) + " " + text(record, R.id.tv_canqian));

		// the dashboard shows the newest value
		dash.pause().resume();
		waitFor("the dashboard's new value", new TestSupport.Condition() {
			public boolean met() {
				return "8.2".equals(text(card(dash.get(), 1), R.id.tv_value));
			}
		});
		assertEquals(bg.getResources().getColor(R.color.red),
				((TextView) card(dash.get(), 1).findViewById(R.id.tv_value)).getCurrentTextColor());
	}

	@Test
	public void theDeviceAppIsAskedToAnswerThisScreen() {
		TestSupport.logIn(TestSupport.registerUser("abc123"), "abc123");
		BGActivity bg = Robolectric.buildActivity(BGActivity.class).setup().get();
		click(bg, R.id.iv_device);
		Intent launch = TestSupport.nextIntent();
		JSONObject callBack = BPActivityTest.callBack(launch);
		assertEquals(BGActivity.class.getName(), callBack.getString("urlClass"));
		assertEquals(bg.getPackageName(), callBack.getString("urlPath"));
	}
}
