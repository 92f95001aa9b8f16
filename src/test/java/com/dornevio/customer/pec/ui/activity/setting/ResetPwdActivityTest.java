package com.dornevio.customer.pec.ui.activity.setting;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.logIn;
import static com.dornevio.customer.pec.TestSupport.next;
import static com.dornevio.customer.pec.TestSupport.registerUser;
import static com.dornevio.customer.pec.TestSupport.type;
import static com.dornevio.customer.pec.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.SettingActivity;

/** Change the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

	static ResetPwdActivity open(String phone) {
		logIn(phone, "pass123");
		click(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.tv_reset_password);
		return next(ResetPwdActivity.class);
	}

	static void enter(ResetPwdActivity reset, String old, String pwd, String again) {
		type(reset, R.id.et_oldpwd, old);
		type(reset, R.id.et_newpwd, pwd);
		type(reset, R.id.et_re_newpwd, again);
		click(reset, R.id.btn_submit);
	}

	@Test
	public void theNewPasswordIsWhatTheNextLoginNeeds() {
		String phone = registerUser("pass123");
		ResetPwdActivity reset = open(phone);
		enter(reset, "pass123", "new456", "new456");
		waitForToast("密码修改成功！");
		assertTrue(reset.isFinishing());
		assertEquals(1, call("login/userLogin.action", "telephoneNumber", phone, "password", "pass123").getIntValue("status"));
		assertEquals(0, call("login/userLogin.action", "telephoneNumber", phone, "password", "new456").getIntValue("status"));
	}

	@Test
	public void aWrongOldPasswordDifferingNewOnesOrAnEmptyFieldChangeNothing() {
		String phone = registerUser("pass123");
		ResetPwdActivity reset = open(phone);
		enter(reset, "", "new456", "new456");
		waitForToast("当前密码不能为空！");
		enter(reset, "pass123", "new456", "new457");
		waitForToast("新密码与确认密码不一致！");
		enter(reset, "pass124", "new456", "new456");
		waitForToast("原密码输入错误！");
		assertFalse(reset.isFinishing());
		assertEquals(0, call("login/userLogin.action", "telephoneNumber", phone, "password", "pass123").getIntValue("status"));
	}
}
