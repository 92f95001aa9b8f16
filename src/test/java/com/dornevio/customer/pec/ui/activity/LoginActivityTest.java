package com.dornevio.customer.pec.ui.activity;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.logIn;
import static com.dornevio.customer.pec.TestSupport.registerUser;
import static com.dornevio.customer.pec.TestSupport.type;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static com.dornevio.customer.pec.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.database.DescDBTask;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/** Log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void aNewUserIsLoggedInAndSentToTheQuestionnaire() {
		String phone = registerUser("pass123");
		Intent next = logIn(phone, "pass123");
		assertEquals(SelfTestActivity.class.getName(), next.getComponent().getClassName());
		final String userId = SettingUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "userId", "");
		assertEquals(questionnaireId(userId), next.getStringExtra("questionnaireId"));
		assertEquals("firstLogin", next.getStringExtra("firstLogin"));
		Account account = AccountDBTask.getAccount(userId);
		assertEquals(phone, account.getTelephoneNumber());
		waitFor("the institution's texts", new TestSupport.Condition() {
			public boolean met() {
				return DescDBTask.getDesc(userId) != null;
			}
		});
		assertEquals("康宁社区健康管理中心", DescDBTask.getDesc(userId).getDepartmentName());
	}

	@Test
	public void aUserWhoseQuestionnaireIsDoneGoesToTheMainScreen() {
		String phone = registerUser("pass123");
		answer(userId(phone, "pass123"), true);
		assertEquals(MainActivity.class.getName(), logIn(phone, "pass123").getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldKeepsTheUserOnLogin() {
		String phone = registerUser("pass123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_account, phone);
		click(login, R.id.iv_login);
		waitForToast("密码不能为空");
		type(login, R.id.et_password, "pass124");
		click(login, R.id.iv_login);
		waitForToast("登录信息有误");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("", SettingUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "userId", ""));
	}

	/** A few answers as the wizard sends them ("code,label,,value"). */
	public static final String ANSWERS = "1000000001,,,170|1000000002,,,65|1000000005,,,120|1000000006,,,80|4000000001,,,7";

	public static String userId(String phone, String password) {
		return call("login/userLogin.action", "telephoneNumber", phone, "password", password).getJSONObject("data").getString("userId");
	}

	public static String questionnaireId(String userId) {
		return call("newhm/getHmManage.action", "userId", userId).getJSONObject("data").getString("questionnaireId");
	}

	/** Fills the profile and submits the questionnaire; with report, also has the assessment made. */
	public static void answer(String userId, boolean report) {
		call("user/submitBaseInfo.action", "userId", userId, "userName", "张三", "sex", "1", "birthDateStr", "1970-05-01");
		String qid = questionnaireId(userId);
		call("newhm/submitQuestionnaire.action", "questionnaireId", qid, "questionnaireStatus", "3", "answerStr",
				ANSWERS);
		if (report) {
			call("newhm/createAssessmentReport.action", "questionnaireId", qid);
		}
	}
}
