package com.dornevio.customer.pec.ui.activity.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.service.StepService;
import com.dornevio.customer.pec.service.StepServiceTest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

/** Today's steps, the past days, the goal, the upload and the history of ranges. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
	private ServiceController<StepService> service;

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void stepsCountedTodayShowAndReachTheServerOnUploadAndAPastDayShowsItsRecord() {
		String uid = StepServiceTest.logInUser("170", "60");
		TestSupport.call("pedometer/updateBongPedometer", "userId", uid, "steps", "8000", "distance", "5.03",
				"energyConsumption", "240", "createTime", day(-1), "content", "10000", "fromWhere", "1");
		service = StepServiceTest.startCounting();
		ExerciseActivity a = open().get();
		ShadowLooper.idleMainLooper();
		StepServiceTest.walk(1000);
		assertEquals("0.63", text(a, R.id.fragment_exercise_kilometer_tv1));
		assertEquals("29", text(a, R.id.fragment_exercise_calorie_tv2));

		TestSupport.click(a, R.id.exercise_trans_upload);
		TestSupport.waitForToast("数据上传成功");
		assertEquals("1", StepServiceTest.waitForDay(uid, day(0), 1000).getString("fromWhere"));

		TestSupport.click(a, R.id.exercise_week6_ll);
		waitForShown(a, R.id.exercise_container, R.id.fragment_exercise_kilometer_tv1, "5.03");
		assertEquals("240", text(shown(a, R.id.exercise_container), R.id.fragment_exercise_calorie_tv2));
	}

	@Test
	public void aNewGoalIsSavedOnlyOnConfirmAndShown() {
		StepServiceTest.logInUser("170", "60");
		ActivityController<ExerciseActivity> c = open();
		ExerciseActivity a = c.get();
		assertEquals("10000", text(a, R.id.exercise_main_step_aim));

		TestSupport.click(a, R.id.fragment_exercise_setting_iv);
		ExerciseSettingActivity s = TestSupport.next(ExerciseSettingActivity.class);
		SeekBar bar = (SeekBar) s.findViewById(R.id.exercise_setting_sb);
		assertEquals(3, bar.getProgress());
		bar.setProgress(5);
		assertEquals("14000步", text(s, R.id.execrise_aimsteps_length));
		TestSupport.click(s, R.id.exercise_setting_confirm);
		assertTrue(s.isFinishing());
		c.pause().resume();
		assertEquals("14000", text(a, R.id.exercise_main_step_aim));

		s = Robolectric.buildActivity(ExerciseSettingActivity.class).setup().get();
		((SeekBar) s.findViewById(R.id.exercise_setting_sb)).setProgress(0);
		TestSupport.click(s, R.id.btn_return);
		c.pause().resume();
		assertEquals("14000", text(a, R.id.exercise_main_step_aim));
	}

	@Test
	public void theHistoryShowsEachRangeWithEmptyDaysFilledAndOpensTheWeekOfADay() {
		String uid = StepServiceTest.logInUser("170", "60");
		TestSupport.call("pedometer/updateBongPedometer", "userId", uid, "steps", "12000", "distance", "7.55",
				"energyConsumption", "360", "createTime", day(-2), "content", "10000", "fromWhere", "1");
		TestSupport.call("pedometer/updateBongPedometer", "userId", uid, "steps", "3000", "distance", "1.89",
				"energyConsumption", "90", "createTime", day(-20), "content", "10000", "fromWhere", "1");
		TestSupport.click(open().get(), R.id.txt_right);
		ExerciseHistoryActivity h = TestSupport.next(ExerciseHistoryActivity.class);

		// A week: today and yesterday without records show 0 steps above the day with 12000.
		waitForShown(h, R.id.exercise_history_container,
				R.id.stickylistheader_exercise_history_frag_steps, "12000");
		ListView week = (ListView) shown(h, R.id.exercise_history_container).findViewById(R.id.stickylistheader_exercise_history);
		assertEquals(3, week.getAdapter().getCount());
		assertEquals("0", text(week.getAdapter().getView(0, null, week), R.id.exercise_history_item_step_aim));

		TestSupport.click(h, R.id.exercise_history_title_ll);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.exercise_drop_down_amonth_tv).performClick();
		assertEquals(h.getString(R.string.amonth), text(h, R.id.exercise_history_title));
		waitForShown(h, R.id.exercise_history_container,
				R.id.stickylistheader_exercise_history_frag_steps, "15000");
		ListView month = (ListView) shown(h, R.id.exercise_history_container).findViewById(R.id.stickylistheader_exercise_history);
		assertEquals(21, month.getAdapter().getCount());

		View row = month.getAdapter().getView(2, null, month).findViewById(R.id.exercise_history_item_step_aim);
		assertEquals("12000", ((TextView) row).getText().toString());
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		Intent his = TestSupport.nextIntent();
		assertEquals(day(-2), his.getStringExtra("exercise_token"));
		ExerciseHisActivity w = Robolectric.buildActivity(ExerciseHisActivity.class, his).setup().get();
		waitForShown(w, R.id.exercise_container, R.id.fragment_exercise_kilometer_tv1, "7.55");
	}

	@Test
	public void theHistoryOfAUserWithoutRecordsShowsZero() {
		StepServiceTest.logInUser("170", "60");
		ExerciseHistoryActivity h = Robolectric.buildActivity(ExerciseHistoryActivity.class).setup().get();
		final ListView week = (ListView) shown(h, R.id.exercise_history_container).findViewById(R.id.stickylistheader_exercise_history);
		TestSupport.waitFor("the empty week", new TestSupport.Condition() {
			public boolean met() {
				return week.getAdapter() != null;
			}
		});
		assertEquals(0, week.getAdapter().getCount());
		assertEquals("0", text(shown(h, R.id.exercise_history_container), R.id.stickylistheader_exercise_history_frag_steps));
	}

	/** ExerciseActivity as the dashboard's activity card starts it. */
	static ActivityController<ExerciseActivity> open() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class);
		i.putExtra("exercise_token", day(0));
		return Robolectric.buildActivity(ExerciseActivity.class, i).setup();
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The fragment view shown in the container (the others are hidden). */
	static View shown(Activity a, int container) {
		ViewGroup g = (ViewGroup) a.findViewById(container);
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i).getVisibility() == View.VISIBLE) {
				return g.getChildAt(i);
			}
		}
		return null;
	}

	/** Waits until the shown fragment's text view holds the expected text (its data come from the server). */
	static void waitForShown(final Activity a, final int container, final int id, final String expected) {
		TestSupport.waitFor("text " + expected, new TestSupport.Condition() {
			public boolean met() {
				View v = shown(a, container);
				return v != null && expected.equals(text(v, id));
			}
		});
	}
}
