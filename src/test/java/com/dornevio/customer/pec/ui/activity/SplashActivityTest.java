package com.dornevio.customer.pec.ui.activity;

import static com.dornevio.customer.pec.TestSupport.nextIntent;
import static com.dornevio.customer.pec.TestSupport.registerUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/** The launcher's routing. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void withNoStoredUserTheSplashLeadsToLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** The screen the splash opens for a user id stored by an earlier login. */
	static Intent splash(String userId) {
		SettingUtils.setEditor(RuntimeEnvironment.getApplication(), "userId", userId);
		Robolectric.buildActivity(SplashActivity.class).setup();
		return nextIntent();
	}

	@Test
	public void aStoredUserWhoHasNotAnsweredGetsAnEmptyQuestionnaire() {
		String userId = LoginActivityTest.userId(registerUser("pass123"), "pass123");
		Intent next = splash(userId);
		assertEquals(SelfTestActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(LoginActivityTest.questionnaireId(userId), next.getStringExtra("questionnaireId"));
		assertEquals("firstLogin", next.getStringExtra("firstLogin"));
		assertNull(next.getSerializableExtra("qb"));
	}

	@Test
	public void aStoredUserWithAnswersButNoReportGetsTheAnswersBack() {
		String userId = LoginActivityTest.userId(registerUser("pass123"), "pass123");
		LoginActivityTest.answer(userId, false);
		Intent next = splash(userId);
		assertEquals(SelfTestActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("answered", next.getStringExtra("isAnswer"));
		assertEquals("2", next.getStringExtra("qStatus"));
		assertEquals("170", ((QuestionBean) next.getSerializableExtra("qb")).getTv_height());
	}

	@Test
	public void aStoredUserWithAReportOrUnknownToTheServerGoesToTheMainScreen() {
		String userId = LoginActivityTest.userId(registerUser("pass123"), "pass123");
		LoginActivityTest.answer(userId, true);
		assertEquals(MainActivity.class.getName(), splash(userId).getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), splash("C10089999999").getComponent().getClassName());
	}

	@Test
	public void withoutANetworkTheSplashAsksAndGoesOnWhenTheUserDeclines() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您的设备没有连接网络，是否去设置？", ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
		assertFalse(shadowOf(splash).getNextStartedActivity() != null);
		ask.findViewById(R.id.btn_negative).performClick();
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
	}
}
