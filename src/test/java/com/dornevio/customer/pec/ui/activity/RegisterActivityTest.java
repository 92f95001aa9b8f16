package com.dornevio.customer.pec.ui.activity;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.newPhone;
import static com.dornevio.customer.pec.TestSupport.smsCode;
import static com.dornevio.customer.pec.TestSupport.type;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static com.dornevio.customer.pec.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;

/** Register from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/** Waits for the alert the screen shows and returns its message. */
	static String alert() {
		waitFor("an alert", new TestSupport.Condition() {
			public boolean met() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.dismiss();
		return shadowOf(d).getMessage().toString();
	}

	static Intent started;

	/** The register screen as the login screen opens it, with an institution chosen and a code sent to the phone. */
	static RegisterActivity open(LoginActivity login, String phone) {
		click(login, R.id.iv_register);
		started = shadowOf(login).getNextStartedActivityForResult().intent;
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
		waitFor("the institutions", new TestSupport.Condition() {
			public boolean met() {
				click(reg, R.id.ll_institution);
				ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
				boolean loaded = list.getCount() == 2;
				if (!loaded) {
					ShadowDialog.getLatestDialog().dismiss();
				}
				return loaded;
			}
		});
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		assertEquals("白药健康管理中心", list.getAdapter().getItem(1));
		shadowOf(list).performItemClick(0);
		assertEquals("康宁社区健康管理中心", ((TextView) reg.findViewById(R.id.tv_institution)).getText().toString());
		type(reg, R.id.edt_phone, phone);
		click(reg, R.id.btn_send_captcha);
		return reg;
	}

	@Test
	public void aUserRegistersAndComesBackToLoginWithThePhoneFilledIn() throws Exception {
		String phone = newPhone();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity reg = open(login, phone);
		assertEquals("请等待验证码短信!", alert());
		assertTrue(((TextView) reg.findViewById(R.id.btn_send_captcha)).getText().toString().endsWith("秒后重新发送"));
		type(reg, R.id.edt_captcha, smsCode(phone));
		type(reg, R.id.edt_pwd, "pass123");
		type(reg, R.id.edt_qrpwd, "pass123");
		click(reg, R.id.btn_register);
		waitForToast("注册成功");
		// over https, with the password in the body of a POST and not in the URL
		Matcher sent = Pattern.compile("POST https://app.example/engine/user/usersRegister.action \\{[^\\n]*telephoneNumber=" + phone
				+ "[^\\n]*").matcher(TestSupport.serverLog());
		assertTrue(sent.find());
		assertFalse(sent.group(), sent.group().contains(" query="));
		assertTrue(reg.isFinishing());
		assertEquals(100, shadowOf(reg).getResultCode());
		shadowOf(login).receiveResult(started, 100, shadowOf(reg).getResultIntent());
		assertEquals(phone, ((EditText) login.findViewById(R.id.et_account)).getText().toString());
		assertEquals(0, call("login/userLogin.action", "telephoneNumber", phone, "password", "pass123").getIntValue("status"));
		assertEquals("D1001", call("login/userLogin.action", "telephoneNumber", phone, "password", "pass123")
				.getJSONObject("data").getString("departmentId"));
	}

	@Test
	public void wrongOrReplacedCodesDifferingPasswordsAndTakenNumbersAreRefused() {
		String phone = newPhone();
		RegisterActivity reg = open(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
		alert();
		String first = smsCode(phone);
		type(reg, R.id.edt_pwd, "pass123");
		type(reg, R.id.edt_qrpwd, "pass124");
		type(reg, R.id.edt_captcha, first);
		click(reg, R.id.btn_register);
		assertEquals("密码不一致!", alert());
		type(reg, R.id.edt_qrpwd, "pass123");
		type(reg, R.id.edt_captcha, first.equals("999999") ? "999998" : "999999");
		click(reg, R.id.btn_register);
		waitForToast("验证码错误!");
		// a second code is sent (as after the countdown): the first one has expired
		call("user/registerGenerateVerCode.action", "telephoneNumber", phone);
		type(reg, R.id.edt_captcha, first);
		click(reg, R.id.btn_register);
		waitForToast("验证码超时!");
		assertEquals(1, call("login/userLogin.action", "telephoneNumber", phone, "password", "pass123").getIntValue("status"));

		String taken = TestSupport.registerUser("pass123");
		open(Robolectric.buildActivity(LoginActivity.class).setup().get(), taken);
		waitForToast("号码已存在!");
	}
}
