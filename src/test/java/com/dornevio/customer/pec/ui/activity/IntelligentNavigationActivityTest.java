package com.dornevio.customer.pec.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.fragment.intelligent.FragmentFour;
import com.dornevio.customer.pec.ui.fragment.intelligent.FragmentOne;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

/** Intelligent triage on tab B. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentNavigationActivityTest {

	/** Logs a fresh user in, opens the home screen as the app does and taps one of its tabs ("A" to "E"). */
	public static Activity tab(String tag) {
		TestSupport.logIn(TestSupport.registerUser("abc123"), "abc123");
		MainActivity home = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return TestSupport.tab(home, tag);
	}

	/** Tab B with all five symptom pages created. */
	private static Activity triage() {
		final Activity nav = tab("B");
		TestSupport.waitFor("the five pages", new TestSupport.Condition() {
			public boolean met() {
				return nav.findViewById(R.id.btn_next_five) != null;
			}
		});
		return nav;
	}

	@Test
	public void tickedSymptomsLeadToADepartmentsDiseaseSymptomsAndTheConsultButtonToTabC() {
		Activity nav = triage();
		FragmentOne.cb_one_1.setChecked(true); // 头痛
		FragmentFour.cb_four_1.setChecked(true); // 关节痛
		FragmentFour.cb_four_2.setChecked(true); // 腰痛
		FragmentFour.cb_four_3.setChecked(true); // 四肢麻木
		TestSupport.click(nav, R.id.btn_next_five);

		final HospitalSuggestActivity suggest = TestSupport.next(HospitalSuggestActivity.class);
		assertEquals("头痛,关节痛,腰痛,四肢麻木", ((TextView) suggest.findViewById(R.id.tv_sugg_strname)).getText().toString());
		ListView depts = (ListView) suggest.findViewById(R.id.lv_sugg_title);
		assertEquals("骨科", name(depts.getAdapter().getView(0, null, depts)));
		depts.performItemClick(null, 0, 0);

		final DepartmentActivity department = TestSupport.next(DepartmentActivity.class);
		TestSupport.waitFor("the diseases", new TestSupport.Condition() {
			public boolean met() {
				return count((ListView) department.findViewById(R.id.lv_department_page)) > 1;
			}
		});
		ListView diseases = (ListView) department.findViewById(R.id.lv_department_page);
		TextView first = (TextView) diseases.getAdapter().getView(1, null, diseases).findViewById(R.id.tv_listview_item_one);
		assertEquals("腰椎间盘突出症", first.getText().toString());
		first.performClick();

		final SymptomActivity symptoms = TestSupport.next(SymptomActivity.class);
		TestSupport.waitFor("the symptoms", new TestSupport.Condition() {
			public boolean met() {
				return count((ListView) symptoms.findViewById(R.id.lv_symptom_data)) > 1;
			}
		});
		ListView list = (ListView) symptoms.findViewById(R.id.lv_symptom_data);
		assertEquals("下肢麻木", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

		TestSupport.click(suggest, R.id.btn_zixun);
		Intent home = TestSupport.nextIntent();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("showPageThree", false));
	}

	@Test
	public void withNothingTickedTheLastPageAsksForSymptoms() {
		Activity nav = triage();
		TestSupport.click(nav, R.id.btn_next_five);
		assertEquals("请您勾选查询的症状", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(nav).getNextStartedActivity() == null);
	}

	private static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static String name(android.view.View row) {
		return ((TextView) row.findViewById(R.id.tv_hosp_sugg_item)).getText().toString();
	}
}
