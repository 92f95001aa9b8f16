package com.dornevio.customer.pec.ui.activity.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.service.StepService;
import com.dornevio.customer.pec.service.StepServiceTest;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import android.app.Application;
import android.widget.CheckBox;

/** The step source, phone or band: the service is started or stopped and the choice is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseDeviceSettingTest {

	@Test
	public void choosingTheBandStopsTheServiceAndIsSavedAndThePhoneStartsItAgain() {
		final String uid = StepServiceTest.logInUser("170", "60");
		final Application app = RuntimeEnvironment.getApplication();
		ExerciseDeviceSetting s = Robolectric.buildActivity(ExerciseDeviceSetting.class).setup().get();
		waitForService("started", true);
		CheckBox phone = (CheckBox) s.findViewById(R.id.exercise_device_setting_phonecb);
		CheckBox bong = (CheckBox) s.findViewById(R.id.exercise_device_setting_bongcb);
		assertTrue(phone.isChecked());
		phone.performClick();
		assertTrue("one source stays chosen", phone.isChecked());

		bong.performClick();
		assertFalse(phone.isChecked());
		assertEquals(2, ((Integer) SettingUtils.getSharedPreferences(app, "mydevices", 1)).intValue());
		waitForService("stopped", false);
		TestSupport.click(s, R.id.btn_return);
		assertTrue(s.isFinishing());
		TestSupport.waitFor("the band to be saved", new TestSupport.Condition() {
			public boolean met() {
				return TestSupport.call("user/queryBaseInfo.action", "userId", uid).getJSONObject("data")
						.getIntValue("pedometerSource") == 2;
			}
		});

		SettingUtils.setEditor(app, "mydevices", 1);
		final ExerciseDeviceSetting again = Robolectric.buildActivity(ExerciseDeviceSetting.class).setup().get();
		TestSupport.waitFor("the band read from the server", new TestSupport.Condition() {
			public boolean met() {
				return ((CheckBox) again.findViewById(R.id.exercise_device_setting_bongcb)).isChecked();
			}
		});
		assertEquals(2, ((Integer) SettingUtils.getSharedPreferences(app, "mydevices", 1)).intValue());
		assertEquals(null, shadowOf(app).peekNextStartedService());
		TestSupport.click(again, R.id.exercise_device_setting_phonecb);
		assertEquals(1, ((Integer) SettingUtils.getSharedPreferences(app, "mydevices", 1)).intValue());
		waitForService("started", true);
	}

	private static void waitForService(String what, final boolean started) {
		final Application app = RuntimeEnvironment.getApplication();
		TestSupport.waitFor("StepService " + what, new TestSupport.Condition() {
			public boolean met() {
				android.content.Intent i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
				return i != null && StepService.class.getName().equals(i.getComponent().getClassName());
			}
		});
	}
}
