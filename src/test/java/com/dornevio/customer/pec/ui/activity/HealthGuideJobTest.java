package com.dornevio.customer.pec.ui.activity;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;

/** The doctors' plans and summaries of each course, and back to that course's log. */
@RunWith(RobolectricTestRunner.class)
public class HealthGuideJobTest {

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theTimelineOpensEachCoursesPlanSummaryAndLog() {
		String phone = TestSupport.registerUser("pw1234");
		TestSupport.logIn(phone, "pw1234");
		String userId = call("login/userLogin.action", "telephoneNumber", phone, "password", "pw1234").getJSONObject("data")
				.getString("userId");
		HealthGuideTimeLine timeline = Robolectric.buildActivity(HealthGuideTimeLine.class).setup().get();
		final ListView list = (ListView) timeline.findViewById(R.id.health_guide_timeline_lv);
		waitFor("the courses", new TestSupport.Condition() {
			public boolean met() {
				return list.getAdapter() != null;
			}
		});
		// the current course (plan unread, no summary yet) above the one that ended
		assertEquals(2, list.getAdapter().getCount());
		View current = list.getAdapter().getView(0, null, list);
		View past = list.getAdapter().getView(1, null, list);
		assertEquals("", text(current, R.id.healthguide_listview_healthsummary_date_time));
		int currentHm = call("newhm/getHmManage.action", "userId", userId).getJSONObject("data").getIntValue("hmId");

		current.findViewById(R.id.healthguide_listview_schema).performClick();
		Intent intent = TestSupport.nextIntent();
		assertEquals(currentHm, intent.getIntExtra("hmId", 0));
		final HealthPlanActivity plan = Robolectric.buildActivity(HealthPlanActivity.class, intent).setup().get();
		waitFor("the plan", new TestSupport.Condition() {
			public boolean met() {
				return text(plan, R.id.tv_doctor).length() > 0;
			}
		});
		assertTrue(text(plan, R.id.tv_doctor_remind).startsWith("继续低盐低脂饮食"));
		assertEquals(6, ((LinearLayout) plan.findViewById(R.id.ll_5)).getChildCount()); // three diet rows and rules
		// read now: the server no longer counts the plan as unread
		JSONArray rows = call("newhm/queryHmManageList.action", "userId", userId).getJSONArray("data");
		assertEquals(0, rows.getJSONObject(0).getIntValue("planMessageId"));

		current.findViewById(R.id.healthguide_listview_healthsummary).performClick();
		past.findViewById(R.id.healthguide_listview_healthsummary).performClick();
		final HealthSumupActivity sumup = TestSupport.next(HealthSumupActivity.class);
		waitFor("the summary", new TestSupport.Condition() {
			public boolean met() {
				return text(sumup, R.id.tv_doctor).length() > 0;
			}
		});
		assertEquals("王敏\\主治医师", text(sumup, R.id.tv_doctor));
		assertTrue(text(sumup, R.id.tv_time).startsWith("周期：30天"));
		assertEquals(4, ((LinearLayout) sumup.findViewById(R.id.ll_3)).getChildCount());

		// that course's log, on tab A
		past.findViewById(R.id.healthguide_listview_diary).performClick();
		intent = TestSupport.nextIntent();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(103, intent.getIntExtra("flag", 0));
		assertFalse(intent.getBooleanExtra("isLastLog", true));
		assertTrue(MyApplication.getInstance().isGoLog());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Activity log = TestSupport.tab(main, "A");
		final ViewPager pager = (ViewPager) log.findViewById(R.id.id_vp);
		waitFor("the past course's log", new TestSupport.Condition() {
			public boolean met() {
				return pager.getAdapter() != null;
			}
		});
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, -75);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()), pager.getAdapter().getPageTitle(0));
		assertEquals(30, pager.getAdapter().getCount());
	}
}
