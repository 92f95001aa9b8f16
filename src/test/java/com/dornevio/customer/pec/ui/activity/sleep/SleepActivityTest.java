package com.dornevio.customer.pec.ui.activity.sleep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.service.StepServiceTest;
import com.dornevio.customer.pec.ui.activity.active.ActiveActivity;
import com.dornevio.customer.pec.ui.activity.active.ActiveHistoryActiviry;
import com.dornevio.customer.pec.ui.activity.active.ActiveManualActivity;
import com.dornevio.customer.pec.ui.activity.obase.ItemListActivity;
import com.dornevio.customer.pec.view.wheel.WheelView;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** Sleep records on the month chart and in the history; an activity entered by hand. */
@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {

	@Test
	public void anActivityEnteredByHandIsSavedAndShowsInTheActivityScreens() {
		String uid = StepServiceTest.logInUser("170", "60");
		SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
		TestSupport.click(sleep, R.id.iv_manual);
		final ActiveManualActivity m = TestSupport.next(ActiveManualActivity.class);
		TestSupport.click(m, R.id.rl_km);
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(3);
		// 3 km: 2000 steps a km; 60 kg × 3 km × 1.036 kcal.
		assertEquals("6000.0", text(m, R.id.tv_shousuoya));
		assertEquals("186.48", text(m, R.id.tv_shuzhangya));
		TestSupport.click(m, R.id.iv_right);
		TestSupport.waitFor("the entry to be saved", new TestSupport.Condition() {
			public boolean met() {
				return m.isFinishing();
			}
		});
		JSONObject day = StepServiceTest.waitForDay(uid, StepServiceTest.today(), 6000);
		assertEquals(3.0, day.getDoubleValue("distance"), 0.001);

		ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class).setup().get();
		waitForText(active, R.id.tv_bu, "6000.00");
		ActiveHistoryActiviry history = Robolectric.buildActivity(ActiveHistoryActiviry.class).setup().get();
		View row = firstRow(history);
		assertEquals(StepServiceTest.today(), text(row, R.id.tv_time_d));
		assertEquals("6000", text(row, R.id.tv_step));
		assertEquals("3.00", text(row, R.id.tv_way));
	}

	@Test
	public void aSleepRecordShowsOnTheMonthChartAndInTheHistory() {
		String uid = StepServiceTest.logInUser("170", "60");
		TestSupport.call("sleep/updateBongSleep", "userId", uid, "awake", "30", "deepSleep", "120", "sleep", "270",
				"awakenTimes", "2", "mdate", StepServiceTest.today(), "dataId", "123456", "fromWhere", "1000009");
		SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
		waitForText(sleep, R.id.tv_lasttime, StepServiceTest.today());
		// Asleep 390 of 420 minutes: 93%, 6.5 hours.
		assertEquals("93.0%", text(sleep, R.id.tv_xiaolv));
		assertEquals("6.5", text(sleep, R.id.tv_sleep));

		TestSupport.click(sleep, R.id.iv_right);
		View row = firstRow(TestSupport.next(SleepHistoryActivity.class));
		assertEquals(StepServiceTest.today(), text(row, R.id.tv_time_d));
		assertEquals("6.5", text(row, R.id.tv_h_danwei));
		assertEquals("93.0%", text(row, R.id.tv_sleep_xiaolv));
	}

	@Test
	public void withoutRecordsTheScreensShowNoData() {
		StepServiceTest.logInUser("170", "60");
		final SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
		TestSupport.waitFor("the month to load", new TestSupport.Condition() {
			public boolean met() {
				return sleep.findViewById(R.id.sv_char).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, sleep.findViewById(R.id.rl_tip).getVisibility());
		final ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class).setup().get();
		TestSupport.waitFor("the activities to load", new TestSupport.Condition() {
			public boolean met() {
				return active.findViewById(R.id.sv_char).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, active.findViewById(R.id.rl_tip_view).getVisibility());
		final ActiveHistoryActiviry history = Robolectric.buildActivity(ActiveHistoryActiviry.class).setup().get();
		TestSupport.waitFor("the empty history", new TestSupport.Condition() {
			public boolean met() {
				return history.findViewById(R.id.iv_base).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** Waits for the list screen to load its first page and returns the view of its first record. */
	static View firstRow(final ItemListActivity<?> list) {
		TestSupport.waitFor("the list to load", new TestSupport.Condition() {
			public boolean met() {
				ListView lv = list.getListView();
				return lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
			}
		});
		ListView lv = list.getListView();
		return lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
	}

	static void waitForText(final Activity a, final int id, final String expected) {
		TestSupport.waitFor("text " + expected, new TestSupport.Condition() {
			public boolean met() {
				return expected.equals(text(a, id));
			}
		});
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
