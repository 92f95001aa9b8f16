package com.dornevio.customer.pec.ui.activity;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.logIn;
import static com.dornevio.customer.pec.TestSupport.next;
import static com.dornevio.customer.pec.TestSupport.nextIntent;
import static com.dornevio.customer.pec.TestSupport.registerUser;
import static com.dornevio.customer.pec.TestSupport.type;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static com.dornevio.customer.pec.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.view.wheel.WheelView;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/** The four health record editors of the personal centre save and show what was saved. */
@RunWith(RobolectricTestRunner.class)
public class HealthInfoActivityTest {

	/** Turns the three wheels of the picker on screen (year/month/day or hundreds/tens/units) and confirms. */
	public static void pick(int first, int second, int third) {
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(first);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(second);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(third);
		picker.findViewById(R.id.submit).performClick();
	}

	/** Confirms the "save?" dialog and waits for the return to the health record screen. */
	static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(HealthInfoActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A logged-in user on the health record screen, as the personal centre opens it. */
	static HealthInfoActivity record() {
		logIn(registerUser("pass123"), "pass123");
		return Robolectric.buildActivity(HealthInfoActivity.class).setup().get();
	}

	static String userId() {
		return SettingUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "userId", "");
	}

	@Test
	public void baseInfoIsSavedAndShownAgain() {
		HealthInfoActivity record = record();
		click(record, R.id.healthinfo_ll1);
		HealthlogBaseInfoActivity base = next(HealthlogBaseInfoActivity.class);
		type(base, R.id.et_name, "李 小%红");
		click(base, R.id.rl_woman);
		click(base, R.id.rl_birthday);
		pick(1975 - 1900, 4, 2);
		assertEquals("1975-05-03", text(base, R.id.tv_birthday));
		click(base, R.id.txt_right);
		confirm();
		JSONObject a = call("user/queryBaseInfo.action", "userId", userId()).getJSONObject("data");
		assertEquals("李 小%红", a.getString("userName"));
		assertEquals(2, a.getIntValue("sex"));
		assertEquals("1975-05-03", a.getString("birthDateStr"));
		Account local = AccountDBTask.getAccount(userId());
		assertEquals("李 小%红", local.getUserName());
		assertEquals(a.getIntValue("age"), local.getAge());
		click(record, R.id.healthinfo_ll1);
		base = next(HealthlogBaseInfoActivity.class);
		assertEquals("李 小%红", text(base, R.id.et_name));
		assertEquals("1975-05-03", text(base, R.id.tv_birthday));
	}

	@Test
	public void physicalSignsAreSavedAndShownAgain() {
		HealthInfoActivity record = record();
		click(record, R.id.healthinfo_ll2);
		final HealthLogPhysicalIndex signs = next(HealthLogPhysicalIndex.class);
		click(signs, R.id.hpsi_tv4);
		pick(1, 7, 2);
		click(signs, R.id.hpsi_tv9);
		pick(0, 6, 8);
		click(signs, R.id.hpsi_tv13);
		pick(0, 8, 5);
		click(signs, R.id.hpsi_tv51);
		pick(1, 3, 5);
		click(signs, R.id.txt_right);
		confirm();
		waitForToast("成功修改信息");
		JSONObject s = call("user/queryPhysicalSigns.action", "userId", userId()).getJSONObject("data");
		assertEquals("172", s.getString("height"));
		assertEquals("68", s.getString("weight"));
		assertEquals("85", s.getString("waistCircumference"));
		assertEquals("135", s.getString("systolicPressure"));
		assertEquals("172", AccountDBTask.getAccount(userId()).getHeight());
		click(record, R.id.healthinfo_ll2);
		final HealthLogPhysicalIndex again = next(HealthLogPhysicalIndex.class);
		waitFor("the saved signs", new TestSupport.Condition() {
			public boolean met() {
				return text(again, R.id.hpsi_tv4).length() > 0;
			}
		});
		assertEquals("172", text(again, R.id.hpsi_tv4));
		assertEquals("68.0", text(again, R.id.hpsi_tv9));
		assertEquals("85", text(again, R.id.hpsi_tv13));
		assertEquals("135", text(again, R.id.hpsi_tv51));
	}

	@Test
	public void diseaseHistoryWithDatesIsSavedAndShownAgain() {
		HealthInfoActivity record = record();
		click(record, R.id.healthinfo_ll3);
		MedicalHistoryActivity history = next(MedicalHistoryActivity.class);
		click(history, R.id.medical_gxy_cb);
		pick(2010 - 1900, 4, 2);
		click(history, R.id.medical_tnb2_cb);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		click(history, R.id.txt_right);
		confirm();
		assertEquals("2010-05-03||高血压;|II|糖尿病;",
				call("user/queryDiseasesHistory.action", "userId", userId()).getJSONObject("data").getString("diseasesHistoryStr"));
		click(record, R.id.healthinfo_ll3);
		final MedicalHistoryActivity again = next(MedicalHistoryActivity.class);
		waitFor("the saved history", new TestSupport.Condition() {
			public boolean met() {
				return ((CheckBox) again.findViewById(R.id.medical_gxy_cb)).isChecked();
			}
		});
		assertEquals("2010", text(again, R.id.medical_gxy_year));
		assertEquals("05", text(again, R.id.medical_gxy_month));
		assertTrue(((CheckBox) again.findViewById(R.id.medical_tnb2_cb)).isChecked());
	}

	@Test
	public void familyHistoryIsSavedAndShownAgain() {
		HealthInfoActivity record = record();
		click(record, R.id.healthinfo_ll4);
		FamMedicalHistoryActivity family = next(FamMedicalHistoryActivity.class);
		click(family, R.id.fam_medical_fq_tv);
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		shadowOf(choices).performItemClick(1);
		shadowOf(choices).performItemClick(3);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
		assertEquals("高血压,冠心病", text(family, R.id.fam_medical_fq_tv));
		click(family, R.id.fam_medical_other_cb);
		type(family, R.id.fam_medical_other_et, "哮喘");
		click(family, R.id.txt_right);
		confirm();
		JSONObject f = call("user/queryFamilyDisease.action", "userId", userId()).getJSONObject("data");
		assertEquals("高血压_1;冠心病_1;", f.getString("familyDiseaseStr"));
		assertEquals("哮喘", f.getString("geneticText"));
		click(record, R.id.healthinfo_ll4);
		final FamMedicalHistoryActivity again = next(FamMedicalHistoryActivity.class);
		waitFor("the saved family history", new TestSupport.Condition() {
			public boolean met() {
				return text(again, R.id.fam_medical_fq_tv).contains("高血压");
			}
		});
		assertEquals("冠心病,高血压", text(again, R.id.fam_medical_fq_tv));
		assertEquals("哮喘", ((EditText) again.findViewById(R.id.fam_medical_other_et)).getText().toString());
	}

	@Test
	public void aFailureStatusOnASaveIsShownAndTheEditorStays() {
		// a user id the server does not know: it answers the history calls with a failure status
		SettingUtils.setEditor(RuntimeEnvironment.getApplication(), "userId", "C10089999999");
		click(Robolectric.buildActivity(HealthInfoActivity.class).setup().get(), R.id.healthinfo_ll3);
		MedicalHistoryActivity history = next(MedicalHistoryActivity.class);
		waitForToast("加载信息失败,请稍后重试");
		click(history, R.id.medical_gy_cb);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		click(history, R.id.txt_right);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("修改信息失败");
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
		assertTrue(!history.isFinishing());
	}

	@Test
	public void personalInformationStartedDirectlySavesThroughUpdateUserInfo() {
		logIn(registerUser("pass123"), "pass123");
		PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		type(info, R.id.et_name, "赵六");
		click(info, R.id.rl_man);
		click(info, R.id.rl_height);
		pick(1, 7, 5);
		click(info, R.id.rl_weight);
		pick(0, 7, 0);
		click(info, R.id.txt_right);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
		JSONObject a = call("user/queryBaseInfo.action", "userId", userId()).getJSONObject("data");
		assertEquals("赵六", a.getString("userName"));
		assertEquals(1, a.getIntValue("sex"));
		assertEquals("175", a.getString("height"));
		assertEquals("70", a.getString("weight"));
		assertEquals("175", AccountDBTask.getAccount(userId()).getHeight());
	}
}
