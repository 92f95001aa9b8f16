package com.dornevio.customer.pec.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.bean.StepInfo;
import com.dornevio.customer.pec.database.StepDBTask;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/** The step counting service, its 30-minute upload alarm and its midnight reset. */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {
	static final String PWD = "abc123";
	private static long clock = 1000000000L;
	private ServiceController<StepService> service;

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void theAlarmUploadsTheCountedStepsWithDistanceAndCaloriesFromHeightAndWeight() {
		String uid = logInUser("170", "60");
		service = startCounting();
		walk(1000);
		assertEquals(today() + "#1000#" + uid, pref("pedometer_steps" + uid));

		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());
		shadowOf(am).fireAlarm(alarm);

		// 1000 steps at 170 cm: 629 m; at 60 kg: 29 kcal.
		JSONObject day = waitForDay(uid, today(), 1000);
		assertEquals("0.63", day.getString("distance"));
		assertEquals(29, (int) day.getDoubleValue("energyConsumption"));
		assertEquals("10000", day.getString("content"));
		assertEquals(1000, new StepDBTask().getStepInfo(uid, today()).getStepcounts());
	}

	@Test
	public void atMidnightTheDayIsSavedAndCountingStartsAgain() {
		final String uid = logInUser("", "");
		service = startCounting();
		walk(12);
		app().sendBroadcast(new Intent(Constants.STEP_AUTO_REFRESH));
		TestSupport.waitFor("the day to be saved", new TestSupport.Condition() {
			public boolean met() {
				return !new StepDBTask().getStepInfos(uid).isEmpty();
			}
		});
		List<StepInfo> saved = new StepDBTask().getStepInfos(uid);
		assertEquals(12, saved.get(0).getStepcounts());
		assertEquals(today() + "#0#" + uid, pref("pedometer_steps" + uid));
		walk(3);
		assertEquals(today() + "#3#" + uid, pref("pedometer_steps" + uid));

		// With no height and weight on the account, the upload carries no distance and calories.
		app().sendBroadcast(new Intent(Constants.STEP_AUTO_UPLOAD));
		JSONObject day = waitForDay(uid, today(), 3);
		assertEquals(0, day.getDoubleValue("distance"), 0);
		assertEquals(0, day.getDoubleValue("energyConsumption"), 0);
	}

	/** Registers and logs in a fresh user whose account has this height and weight; returns the userId. */
	public static String logInUser(String height, String weight) {
		String phone = TestSupport.registerUser(PWD);
		String uid = TestSupport.call("login/userLogin.action", "telephoneNumber", phone, "password", PWD)
				.getJSONObject("data").getString("userId");
		TestSupport.call("user/updateUserInfo.action", "userId", uid, "height", height, "weight", weight);
		TestSupport.logIn(phone, PWD);
		return uid;
	}

	/** Gives the phone an accelerometer, starts the service as MainActivity does and lets activities bind it. */
	public static ServiceController<StepService> startCounting() {
		final SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ServiceController<StepService> c = Robolectric.buildService(StepService.class).create().startCommand(0, 1);
		TestSupport.waitFor("the step detector to listen", new TestSupport.Condition() {
			public boolean met() {
				return !shadowOf(sm).getListeners().isEmpty();
			}
		});
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), StepService.class),
				c.get().onBind(null));
		return c;
	}

	/** Walks n steps: for each the acceleration rises from 9.8 to 13 m/s² and falls to 7, half a second apart. */
	public static void walk(int n) {
		SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		float[] pattern = { 9.8f, 13f, 7f };
		for (int i = 0; i < n; i++) {
			clock += 500000000L;
			for (int k = 0; k < 3; k++) {
				shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
						.setValues(new float[] { 0f, 0f, pattern[k] }).setTimestamp(clock + k * 120000000L).build());
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the server holds the user's record of that day with these steps, and returns it. */
	public static JSONObject waitForDay(final String uid, final String day, final int steps) {
		final JSONObject[] found = new JSONObject[1];
		TestSupport.waitFor("the server to store " + steps + " steps on " + day, new TestSupport.Condition() {
			public boolean met() {
				JSONArray data = TestSupport.call("pedometer/queryPedometer.action", "userId", uid, "startTime", day,
						"endTime", day).getJSONArray("data");
				found[0] = data.isEmpty() ? null : data.getJSONObject(0);
				return found[0] != null && found[0].getIntValue("steps") == steps;
			}
		});
		return found[0];
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String pref(String key) {
		return SettingUtils.getSharedPreferences(app(), key, "");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
