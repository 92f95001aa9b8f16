package com.dornevio.customer.pec.ui.activity;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.log.HealthLogContentActivity;
import com.dornevio.customer.pec.ui.activity.log.HealthLogResultActivity;
import com.dornevio.customer.pec.view.FullScreenDialog;
import com.dornevio.customer.pec.view.KDView;

/** The daily diet log on tab A, its score and medal. */
@RunWith(RobolectricTestRunner.class)
public class HealthLogJobTest {
	private static final int[] SLIDERS = { R.id.kd_question1, R.id.kd_question2, R.id.kd_question3, R.id.kd_question4,
			R.id.kd_question5, R.id.kd_question6, R.id.kd_question7, R.id.kd_question8, R.id.kd_question9 };

	private String userId;
	private MainActivity main;
	private ViewPager pager;

	/** A new user, logged in, whose course the doctor opened two days ago. */
	private void newUser() {
		String phone = TestSupport.registerUser("pw1234");
		TestSupport.logIn(phone, "pw1234");
		userId = call("login/userLogin.action", "telephoneNumber", phone, "password", "pw1234").getJSONObject("data")
				.getString("userId");
	}

	/** MainActivity as the app opens it, and its tab A. */
	private Activity openLog() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity log = TestSupport.tab(main, "A");
		pager = (ViewPager) log.findViewById(R.id.id_vp);
		waitFor("the log days", new TestSupport.Condition() {
			public boolean met() {
				return pager.getAdapter() != null;
			}
		});
		return log;
	}

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The log days the server holds for the user's current course (0 = the first day, two days ago). */
	private JSONObject blog(int index) {
		return call("healthblog/queryHealthblogList.action", "userId", userId).getJSONObject("data")
				.getJSONArray("healthBlogList").getJSONObject(index);
	}

	/** Fills a day as an earlier session did; amounts as the log screen sends them. */
	private void fillOnServer(int index, int... amounts) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < amounts.length; i++) {
			s.append(i == 0 ? "" : "|").append("log000000").append(i + 1).append(",,,").append(amounts[i]);
		}
		assertEquals(0, call("healthblog/submitQuestionnaire.action", "userId", userId, "questionnaireId",
				blog(index).getString("questionnaireId"), "answerStr", s.toString()).getIntValue("status"));
	}

	/** The once-a-day full-screen prompt that is showing. */
	private static FullScreenDialog prompt() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof FullScreenDialog && d.isShowing()) {
				return (FullScreenDialog) d;
			}
		}
		throw new AssertionError("no prompt showing");
	}

	/** The view of the pager's current day. */
	private View currentDay() {
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	@Test
	public void yesterdaysPromptLeadsToTheLogWhoseSubmitGivesScoreAndMedal() {
		newUser();
		openLog();
		// the course's days so far and the days still to come, today selected
		assertEquals(day(-2), pager.getAdapter().getPageTitle(0));
		assertEquals(30, pager.getAdapter().getCount());
		assertEquals(day(0), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		// the once-a-day prompt says yesterday is not filled yet; a tap opens yesterday's log
		FullScreenDialog prompt = prompt();
		ImageView image = (ImageView) prompt.findViewById(R.id.iv_image);
		assertEquals(R.drawable.log_nofinish, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
		HealthLogContentActivity content = TestSupport.next(HealthLogContentActivity.class);
		// amounts inside each healthy range: 7 two-liang of staple, 8 of vegetables, 100 g fruit, ...
		int[] progress = { 7, 8, 4, 6, 40, 6, 28, 5, 15 };
		for (int i = 0; i < SLIDERS.length; i++) {
			((KDView) content.findViewById(SLIDERS[i])).setProgress(progress[i]);
		}
		assertEquals("主食：7 两", ((TextView) content.findViewById(R.id.tv_question1)).getText().toString());
		click(content, R.id.btn_submit);
		HealthLogResultActivity result = TestSupport.next(HealthLogResultActivity.class);
		assertTrue(content.isFinishing());
		assertEquals(4, blog(1).getIntValue("state"));
		JSONObject report = call("healthblog/dietLogScoreReport.action", "userId", userId, "questionnaireId",
				blog(1).getString("questionnaireId")).getJSONObject("data");
		assertEquals("100", report.getString("totalScore"));
		assertEquals(View.VISIBLE, result.findViewById(R.id.iv_jinpai).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.iv_yinpai).getVisibility());
		int in = report.getIntValue("totalInEngry");
		int out = report.getIntValue("engryOutTotal");
		assertEquals(in + " - " + out + " = " + (in - out) + "(Kcal)",
				((TextView) result.findViewById(R.id.tv_compute)).getText().toString());
		assertEquals(report.getString("sport1") + " 分钟", ((TextView) result.findViewById(R.id.tv_manzou)).getText()
				.toString());
		// 健康管理 goes back to the log on tab A
		click(result, R.id.tv_right);
		Intent back = TestSupport.nextIntent();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(103, back.getIntExtra("flag", 0));
	}

	@Test
	public void aFilledDayOpensReadOnlyWithItsScore() {
		newUser();
		// today filled earlier with no water at all: eight of nine amounts right, a silver medal
		fillOnServer(2, 350, 400, 100, 300, 40, 0, 28, 5, 1500);
		openLog();
		currentDay().findViewById(R.id.iv_food_diary).performClick();
		final HealthLogContentActivity content = TestSupport.next(HealthLogContentActivity.class);
		waitFor("the stored answers", new TestSupport.Condition() {
			public boolean met() {
				return "主食：7 两".equals(((TextView) content.findViewById(R.id.tv_question1)).getText().toString());
			}
		});
		assertEquals("全天饮水：0 毫升", ((TextView) content.findViewById(R.id.tv_question6)).getText().toString());
		for (int id : SLIDERS) {
			assertFalse(((ViewGroup) content.findViewById(id)).findViewById(R.id.seek).isEnabled());
		}
		assertEquals(View.GONE, content.findViewById(R.id.btn_submit).getVisibility());
		click(content, R.id.btn_result_once);
		HealthLogResultActivity result = TestSupport.next(HealthLogResultActivity.class);
		assertEquals(View.VISIBLE, result.findViewById(R.id.iv_yinpai).getVisibility());
		assertTrue(((TextView) result.findViewById(R.id.tv_log2_result)).getText().toString().contains("89"));
	}

	@Test
	public void theDateChosenInTheCalendarMovesThePager() {
		newUser();
		openLog();
		click(main, R.id.iv_left);
		Intent intent = TestSupport.nextIntent();
		Activity calendar = Robolectric.buildActivity(RobotoCalendarsActivity.class, intent).setup().get();
		// a day of the course in the month shown: yesterday, or tomorrow when today is the 1st
		Calendar c = Calendar.getInstance();
		int offset = c.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1;
		c.add(Calendar.DATE, offset);
		dayCell(calendar.findViewById(R.id.robotoCalendarPicker), c.get(Calendar.DAY_OF_MONTH)).performClick();
		assertTrue(calendar.isFinishing());
		final String chosen = day(offset);
		waitFor("the pager on " + chosen, new TestSupport.Condition() {
			public boolean met() {
				return chosen.equals(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
			}
		});
	}

	private static View dayCell(View view, int day) {
		if (view instanceof TextView && Integer.valueOf(day).equals(view.getTag())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = dayCell(((ViewGroup) view).getChildAt(i), day);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aDayFilledMeanwhileIsRefusedOnSubmit() {
		newUser();
		openLog();
		// yesterday gets filled elsewhere after the log was loaded
		fillOnServer(1, 350, 400, 100, 300, 40, 300, 28, 5, 1500);
		prompt().findViewById(R.id.iv_image).performClick();
		HealthLogContentActivity content = TestSupport.next(HealthLogContentActivity.class);
		((KDView) content.findViewById(R.id.kd_question1)).setProgress(3);
		click(content, R.id.btn_submit);
		TestSupport.waitForToast("网络不佳，请售后重试");
		assertFalse(content.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		JSONArray answers = call("healthblog/viewQuestionnaire.action", "userId", userId, "questionnaireId",
				blog(1).getString("questionnaireId")).getJSONArray("data");
		assertEquals(350, answers.getJSONObject(0).getIntValue("answer"));
	}

	@Test
	public void withoutNetworkTheDailyPromptCloses() {
		newUser();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.tab(main, "A");
		TestSupport.waitForToast("网络不佳，请稍后重试");
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof FullScreenDialog && d.isShowing());
		}
	}
}
