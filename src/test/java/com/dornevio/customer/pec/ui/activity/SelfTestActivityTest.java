package com.dornevio.customer.pec.ui.activity;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.logIn;
import static com.dornevio.customer.pec.TestSupport.nextIntent;
import static com.dornevio.customer.pec.TestSupport.registerUser;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static com.dornevio.customer.pec.TestSupport.waitForToast;
import static com.dornevio.customer.pec.ui.activity.HealthInfoActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.selfcheck.SelfCheckReviewActivity;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.ViewPager1;

/** The first-login wizard (health record pages, then the questionnaire) and its rules. */
@RunWith(RobolectricTestRunner.class)
public class SelfTestActivityTest {
	/** Answers that pass every page's check (as the wizard sends them). */
	static final String ANSWERS = "1000000001,,,170|1000000002,,,65|1000000003,,,80|1000000004,,,90|1000000005,,,120"
			+ "|1000000006,,,80|2000000001,,,5|2000000002,,,1|2000000003,,,4|2000000004,,,8|2000000005,,,1|2000000006,,,2"
			+ "|9000000001,,,1|3000000001,,,2|3000000004,,,2|4000000001,,,7|4000000003,,,1|4000000004,,,1|4000000005,,,2"
			+ "|5000000001,,,1|5000000006,,,2|6000000001,,,1|6000000004,,,1|7000000001,,,1|7000000002,,,1|7000000003,,,1"
			+ "|7000000004,,,1|7000000005,,,1|7000000006,,,1|7000000007,,,1|7000000008,,,1|7000000009,,,1|7000000010,,,1"
			+ "|7000000011,,,1";

	static int page(SelfTestActivity wizard) {
		return ((ViewPager1) wizard.findViewById(R.id.id_vp)).getCurrentItem();
	}

	/** The view of the wizard's page at the position. */
	static View view(SelfTestActivity wizard, int position) {
		Fragment f = wizard.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_vp + ":" + position);
		return f.getView();
	}

	/** Waits until the wizard shows the page. */
	static void at(final SelfTestActivity wizard, final int position) {
		waitFor("page " + position, new TestSupport.Condition() {
			public boolean met() {
				return page(wizard) == position;
			}
		});
	}

	/** A user who answered before (and gave height and weight) but has no report yet logs in: the wizard starts with the record pages. */
	static SelfTestActivity wizard() {
		String phone = registerUser("pass123");
		String userId = LoginActivityTest.userId(phone, "pass123");
		call("newhm/submitQuestionnaire.action", "questionnaireId", LoginActivityTest.questionnaireId(userId), "questionnaireStatus",
				"3", "answerStr", ANSWERS);
		call("user/submitPhysicalSigns.action", "userId", userId, "height", "170", "weight", "60");
		Intent intent = logIn(phone, "pass123");
		assertEquals("1", intent.getStringExtra("FromActivity"));
		return Robolectric.buildActivity(SelfTestActivity.class, intent).setup().get();
	}

	@Test
	public void theWizardSavesTheRecordAndTheAnswersAndOpensTheReview() {
		SelfTestActivity wizard = wizard();
		String userId = SettingUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "userId", "");
		((EditText) view(wizard, 0).findViewById(R.id.et_name)).setText("王五");
		view(wizard, 0).findViewById(R.id.iv_right).performClick();
		at(wizard, 1);
		view(wizard, 1).findViewById(R.id.hpsi_tv4).performClick();
		pick(1, 6, 8);
		view(wizard, 1).findViewById(R.id.hpsi_tv9).performClick();
		pick(0, 7, 2);
		view(wizard, 1).findViewById(R.id.iv_right).performClick();
		at(wizard, 2);
		view(wizard, 2).findViewById(R.id.medical_ncz_cb).performClick();
		pick(2012 - 1900, 0, 0);
		view(wizard, 2).findViewById(R.id.iv_right).performClick();
		at(wizard, 3);
		view(wizard, 3).findViewById(R.id.iv_right).performClick();
		at(wizard, 4);
		// the physical signs carried over into the questionnaire's first page
		assertEquals("168 cm", ((TextView) view(wizard, 4).findViewById(R.id.tv_height)).getText().toString());
		for (int p = 4; p < 10; p++) {
			click(wizard, R.id.iv_right);
			at(wizard, p + 1);
		}
		click(wizard, R.id.iv_right);
		Intent review = nextIntent();
		assertEquals(SelfCheckReviewActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("firstLogin", review.getStringExtra("firstLogin"));
		assertTrue(review.getStringExtra("diseases"), review.getStringExtra("diseases").contains("脑卒中"));

		assertEquals("王五", call("user/queryBaseInfo.action", "userId", userId).getJSONObject("data").getString("userName"));
		assertEquals("168", call("user/queryPhysicalSigns.action", "userId", userId).getJSONObject("data").getString("height"));
		JSONArray answers = call("newhm/queryQuestionnaire.action", "questionnaireId", LoginActivityTest.questionnaireId(userId))
				.getJSONArray("data");
		assertEquals("168", ((JSONObject) answers.get(0)).getString("answer"));
		assertEquals("72", ((JSONObject) answers.get(1)).getString("answer"));
	}

	@Test
	public void backOnTheRecordPagesStepsBackAndOnTheFirstLogsOut() {
		SelfTestActivity wizard = wizard();
		((EditText) view(wizard, 0).findViewById(R.id.et_name)).setText("王五");
		view(wizard, 0).findViewById(R.id.iv_right).performClick();
		at(wizard, 1);
		view(wizard, 1).findViewById(R.id.iv_right).performClick();
		at(wizard, 2);
		wizard.onBackPressed();
		at(wizard, 1);
		wizard.onBackPressed();
		at(wizard, 0);
		wizard.onBackPressed();
		Intent login = nextIntent();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		assertEquals("", SettingUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "userId", ""));
	}

	@Test
	public void aQuestionnairePageWithAnAnswerMissingDoesNotMoveOn() {
		Intent intent = logIn(registerUser("pass123"), "pass123");
		SelfTestActivity wizard = Robolectric.buildActivity(SelfTestActivity.class, intent).setup().get();
		click(wizard, R.id.iv_right);
		waitForToast("请选择身高");
		assertEquals(0, page(wizard));
	}
}
