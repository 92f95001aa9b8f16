package com.dornevio.customer.pec.ui.activity;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.next;
import static com.dornevio.customer.pec.TestSupport.nextIntent;
import static com.dornevio.customer.pec.TestSupport.registerUser;
import static com.dornevio.customer.pec.TestSupport.smsCode;
import static com.dornevio.customer.pec.TestSupport.type;
import static com.dornevio.customer.pec.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;

/** Reset a forgotten password from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	/** The first page, opened from the login screen, with a code sent to the phone. */
	static ForgetPwdActivity open(String phone) {
		click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.forget_pwd);
		ForgetPwdActivity first = next(ForgetPwdActivity.class);
		type(first, R.id.edt_phone, phone);
		click(first, R.id.btn_send_captcha);
		return first;
	}

	@Test
	public void aForgottenPasswordIsReplacedAndTheOldOneNoLongerWorks() {
		String phone = registerUser("pass123");
		ForgetPwdActivity first = open(phone);
		assertEquals("请等待验证码短信!", RegisterActivityTest.alert());
		type(first, R.id.edt_captcha, smsCode(phone));
		click(first, R.id.btn_next);
		ForgetPwdSecondActivity second = next(ForgetPwdSecondActivity.class);
		type(second, R.id.edt_pwd, "new456");
		type(second, R.id.edt_qrpwd, "new456");
		click(second, R.id.btn_next);
		Intent login = nextIntent();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		waitForToast("密码修改成功");
		assertEquals(1, call("login/userLogin.action", "telephoneNumber", phone, "password", "pass123").getIntValue("status"));
		assertEquals(0, call("login/userLogin.action", "telephoneNumber", phone, "password", "new456").getIntValue("status"));
	}

	@Test
	public void unknownNumbersWrongOrReplacedCodesAndDifferingPasswordsAreRefused() {
		open(TestSupport.newPhone());
		waitForToast("该号码未注册!");

		String phone = registerUser("pass123");
		ForgetPwdActivity first = open(phone);
		RegisterActivityTest.alert();
		String code = smsCode(phone);
		type(first, R.id.edt_captcha, code.equals("999999") ? "999998" : "999999");
		click(first, R.id.btn_next);
		waitForToast("验证码错误!");
		call("user/findPasswordGenerateVerCode.action", "telephoneNumber", phone);
		type(first, R.id.edt_captcha, code);
		click(first, R.id.btn_next);
		waitForToast("验证码超时!");

		type(first, R.id.edt_captcha, smsCode(phone));
		click(first, R.id.btn_next);
		ForgetPwdSecondActivity second = next(ForgetPwdSecondActivity.class);
		type(second, R.id.edt_pwd, "new456");
		type(second, R.id.edt_qrpwd, "new457");
		click(second, R.id.btn_next);
		assertEquals("密码不一致!", RegisterActivityTest.alert());
		assertEquals(0, call("login/userLogin.action", "telephoneNumber", phone, "password", "pass123").getIntValue("status"));
	}
}
