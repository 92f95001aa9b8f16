package com.dornevio.customer.pec.ui.activity;

import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.logIn;
import static com.dornevio.customer.pec.TestSupport.next;
import static com.dornevio.customer.pec.TestSupport.registerUser;
import static com.dornevio.customer.pec.TestSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;

import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.database.DescDBTask;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/** Log out from the settings; BACK on the login screen then leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void loggingOutForgetsTheUserAndBackOnLoginClosesTheApp() {
		String phone = registerUser("pass123");
		LoginActivityTest.answer(LoginActivityTest.userId(phone, "pass123"), true);
		Intent toMain = logIn(phone, "pass123");
		String userId = SettingUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "userId", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		Activity centre = tab(main, "E");
		click(centre, R.id.tv_setting);
		SettingActivity setting = next(SettingActivity.class);
		click(setting, R.id.btn_exit);
		LoginActivity login = next(LoginActivity.class);
		assertTrue(main.isFinishing());
		assertTrue(setting.isFinishing());
		assertEquals("", SettingUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "userId", ""));
		assertNull(AccountDBTask.getAccount(userId));
		assertNull(DescDBTask.getDesc(userId));
		assertFalse(centre.isFinishing());
		login.onBackPressed();
		assertTrue(login.isFinishing());
		assertTrue(centre.isFinishing());
	}
}
