package com.dornevio.customer.pec.ui.activity.selfcheck;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.next;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static com.dornevio.customer.pec.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.SelfCheckWelcomeActivity;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** The TCM constitution questionnaire, its submit and the constitution on the report. */
@RunWith(RobolectricTestRunner.class)
public class TCMActivityTest {
	/** Qi deficiency questions (low voice, short breath, fatigue, palpitation, catching colds). */
	static final List<String> QI = Arrays.asList("您说话声音低弱无力吗？", "您容易气短（呼吸短促，接不上气）吗？", "您容易疲乏吗？",
			"您容易心慌吗？", "您容易感冒吗？");

	/** The questionnaire opened from the welcome screen of a user whose report exists. */
	static TCMActivity open() {
		String[] u = SelfCheckReportTest.user();
		SelfCheckReportTest.review(u[1]);
		assertEquals(0, call("newhm/createAssessmentReport.action", "questionnaireId", u[1]).getIntValue("status"));
		final SelfCheckWelcomeActivity welcome = Robolectric.buildActivity(SelfCheckWelcomeActivity.class).setup().get();
		waitFor("the report to be known", new TestSupport.Condition() {
			public boolean met() {
				return welcome.findViewById(R.id.ll_assessment).getVisibility() == View.VISIBLE;
			}
		});
		click(welcome, R.id.ll_selfcheck_tcm);
		return next(TCMActivity.class);
	}

	/** Taps, on the rows of the given questions (null: all but the gender ones), "总是" for qi deficiency, else "没有". */
	static View answer(TCMActivity tcm, List<String> which) {
		ListView lv = (ListView) tcm.findViewById(R.id.lv_question);
		View row = null;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			row = lv.getAdapter().getView(i, null, lv);
			String q = ((TextView) row.findViewById(R.id.title)).getText().toString();
			if (row.findViewById(R.id.ll_choices).getVisibility() == View.VISIBLE && (which == null ? !q.contains("限") : which.contains(q))) {
				row.findViewById(QI.contains(q) ? R.id.tv_4 : R.id.tv_0).performClick();
			}
		}
		return row.findViewById(R.id.title);
	}

	@Test
	public void answersGiveTheConstitutionOnTheReport() {
		TCMActivity tcm = open();
		answer(tcm, null).performClick();
		final SelfCheckResultActivity result = next(SelfCheckResultActivity.class);
		waitFor("the constitution", new TestSupport.Condition() {
			public boolean met() {
				return result.findViewById(R.id.tv_tcm).getVisibility() == View.VISIBLE;
			}
		});
		String shown = ((TextView) result.findViewById(R.id.tv_tcm)).getText().toString();
		assertTrue(shown, shown.startsWith("通过中医体质辨识，您的体质是 气虚质"));
	}

	@Test
	public void anUnansweredQuestionOrARefusedSubmitGivesNoResult() {
		TCMActivity tcm = open();
		answer(tcm, null);
		View submit = answer(tcm, Arrays.asList("您容易疲乏吗？"));
		submit.performClick();
		waitForToast("您容易疲乏吗？");
		String userId = SettingUtils.getSharedPreferences(tcm, "userId", "");
		assertEquals(1, call("assessment/release", "userId", userId, "paperId", "233").getIntValue("status"));

		answer(tcm, Arrays.asList("您容易疲乏吗？"));
		SettingUtils.setEditor(tcm, "userId", "U-nobody");
		submit.performClick();
		waitFor("the submit to end", new TestSupport.Condition() {
			public boolean met() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(1, call("assessment/release", "userId", userId, "paperId", "233").getIntValue("status"));
	}
}
