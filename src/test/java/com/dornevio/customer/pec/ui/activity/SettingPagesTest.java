package com.dornevio.customer.pec.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.setting.AboutUsActivity;
import com.dornevio.customer.pec.ui.activity.setting.FeedbackActivity;
import com.dornevio.customer.pec.ui.activity.setting.IntroductionActivity;
import com.dornevio.customer.pec.ui.activity.setting.VersionNumberActivity;

/** The personal centre's pages: the institution's texts and the version, feedback, member centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

	private static String webText(WebView web) {
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void thePagesShowTheInstitutionsTextsAndTheVersion() throws Exception {
		DataCenter.get().setUserInBaiyao(false); // as in a newly started app
		String phone = TestSupport.newPhone();
		TestSupport.call("user/registerGenerateVerCode.action", "telephoneNumber", phone);
		TestSupport.call("user/usersRegister.action", "telephoneNumber", phone, "password", "abc123", "verificationCode",
				TestSupport.smsCode(phone), "departmentId", "D1002");
		TestSupport.logIn(phone, "abc123");
		TestSupport.waitFor("the institution's texts", new TestSupport.Condition() {
			public boolean met() {
				return DataCenter.get().isUserInBaiyao();
			}
		});
		JSONObject texts = TestSupport.call("login/getUserDepartmentVersionInfo.action", "departmentId", "D1002").getJSONObject("data");
		PersonalCenterActivity centre = (PersonalCenterActivity) TestSupport.tab(
				MainActivityTest.openMain(MainActivityTest.mainIntent()), "E");

		TestSupport.click(centre, R.id.tv_health_guidance);
		HealthGuidanceActivity guidance = TestSupport.next(HealthGuidanceActivity.class);
		assertEquals(texts.getString("serviceIntroduction"), webText((WebView) guidance.findViewById(R.id.web_service)));

		TestSupport.click(centre, R.id.tv_setting);
		SettingActivity setting = TestSupport.next(SettingActivity.class);
		TestSupport.click(setting, R.id.tv_member);
		MemberCenterActivity member = TestSupport.next(MemberCenterActivity.class);
		assertEquals("会员中心", ((TextView) member.findViewById(R.id.txt_title)).getText().toString());

		TestSupport.click(setting, R.id.tv_about_us);
		AboutUsActivity about = TestSupport.next(AboutUsActivity.class);
		TestSupport.click(about, R.id.tv_introduction);
		IntroductionActivity intro = TestSupport.next(IntroductionActivity.class);
		assertEquals(texts.getString("hospitalIntroduced"), webText((WebView) intro.findViewById(R.id.tv_introduciton)));
		TestSupport.click(about, R.id.tv_version_number);
		VersionNumberActivity version = TestSupport.next(VersionNumberActivity.class);
		assertEquals(RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.dornevio.customer.pec", 0).versionName,
				((TextView) version.findViewById(R.id.tv_versions_number)).getText().toString());
		final String logo = texts.getString("versionUpLogoImgPath");
		TestSupport.waitFor("the institution's logo", new TestSupport.Condition() {
			public boolean met() throws Exception {
				return TestSupport.serverLog().contains(logo.substring(logo.indexOf("/img/")));
			}
		});
	}

	@Test
	public void feedbackReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
		DataCenter.get().setUserInBaiyao(false); // as in a newly started app
		String uid = MainActivityTest.loggedInUser();
		PersonalCenterActivity centre = (PersonalCenterActivity) TestSupport.tab(
				MainActivityTest.openMain(MainActivityTest.mainIntent()), "E");
		TestSupport.click(centre, R.id.tv_setting);
		SettingActivity setting = TestSupport.next(SettingActivity.class);
		assertEquals("not a member institution", View.GONE, setting.findViewById(R.id.tv_member).getVisibility());
		TestSupport.click(setting, R.id.tv_feedback);
		FeedbackActivity feedback = TestSupport.next(FeedbackActivity.class);

		TestSupport.type(feedback, R.id.et_context, "   ");
		TestSupport.click(feedback, R.id.iv_right);
		assertEquals("反馈信息不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(TestSupport.serverLog().contains("doctorFeedback {userId=" + uid));

		TestSupport.type(feedback, R.id.et_context, "希望增加用药提醒");
		TestSupport.click(feedback, R.id.iv_right);
		TestSupport.waitForToast("意见反馈提交成功！");
		assertTrue(feedback.isFinishing());
		assertTrue(TestSupport.serverLog().contains("doctorFeedback {userId=" + uid + ", content=希望增加用药提醒}"));
	}
}
