/*
 * Lets the user edit their profile: name, sex, birthday, height and weight. getData loads the
 * stored Account for the saved userId, fills the form and derives whole-number height and weight,
 * which seed the picker popups. The pickers report their choices back through result(), which
 * updates the string fields. The right-hand title text checks that no field is empty, asks for
 * confirmation and posts the profile to the server. Only after an HTTP success are the local
 * Account saved and MainActivity brought to the front.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.ui.view.select.SelectBirthday;
import com.dornevio.customer.pec.ui.view.select.SelectDiastolic;
import com.dornevio.customer.pec.ui.view.select.SelectSystolic;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.DialogUtils;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.List;

/**
 * 
 * 功能介绍:个人信息
 */
public class PersonalInformationActivity extends BaseActivity implements
		BaseSelectPopupWindow.SelectResult {

	private ImageView btn_return;
	private TextView txt_title;
	private TextView txt_right;
	private ProgressBar pb_loading;
	private EditText et_name;
	private ImageView iv_man;
	private ImageView iv_woman;
	private TextView tv_man;
	private TextView tv_woman;
	private RelativeLayout rl_birthday;
	private RelativeLayout rl_height;
	private RelativeLayout rl_weight;
	private RelativeLayout rl_woman;
	private RelativeLayout rl_man;
	private TextView tv_birthday;
	private TextView tv_height;
	private TextView tv_weight;
	private SelectBirthday birth;
	private SelectSystolic systolic;
	private SelectDiastolic diastolic;
	private String birth_str;
	/**
	 * heigth_str and weigth_str are the values that are sent and saved. They start from the stored
	 * account and are replaced by picker results of type 2 and 3.
	 */
	private String heigth_str;
	private String weigth_str;
	/**
	 * Whole-number copies that seed the pickers. result() does not change them, so each reopened
	 * picker starts from the loaded value.
	 */
	private int height;
	private int weight;
	/**
	 * 1 means man and 2 means woman; getData highlights woman for any value other than 1.
	 */
	private int sex;
	/**
	 * Holds the birthday in its normalised text form, not a number of years, and seeds
	 * SelectBirthday.
	 */
	private String age;
	private String uid;
	private Account account;
	private HttpAsyncExcutor asyncExcutor;
	private CustomHttpClient client;

	@Override
	protected void findViews() {
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(getApplicationContext());
		btn_return = (ImageView) getView(R.id.btn_return);
		txt_title = (TextView) getView(R.id.txt_title);
		txt_title.setText("个人信息");
		txt_right = (TextView) getView(R.id.txt_right);
		txt_right.setVisibility(View.VISIBLE);
		pb_loading = (ProgressBar) getView(R.id.pb_loading);
		// txt_right and pb_loading are always toggled as a pair, so the submit control is hidden
		// while a request is in flight.
		show(txt_right);
		hide(pb_loading);
		et_name = (EditText) getView(R.id.et_name);
		tv_birthday = (TextView) getView(R.id.tv_birthday);
		iv_man = (ImageView) getView(R.id.iv_man);
		iv_woman = (ImageView) getView(R.id.iv_woman);
		tv_man = (TextView) getView(R.id.tv_man);
		tv_woman = (TextView) getView(R.id.tv_woman);
		tv_height = (TextView) getView(R.id.tv_height);
		tv_weight = (TextView) getView(R.id.tv_weight);

		rl_birthday = (RelativeLayout) getView(R.id.rl_birthday);
		rl_height = (RelativeLayout) getView(R.id.rl_height);
		rl_weight = (RelativeLayout) getView(R.id.rl_weight);
		rl_man = (RelativeLayout) getView(R.id.rl_man);
		rl_woman = (RelativeLayout) getView(R.id.rl_woman);
		
		// 输入框不会自动弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		txt_right.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		rl_height.setOnClickListener(this);
		rl_weight.setOnClickListener(this);
		rl_man.setOnClickListener(this);
		rl_woman.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		uid = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
		account = AccountDBTask.getAccount(uid);
		heigth_str = account.getHeight();
		weigth_str = account.getWeight();
		birth_str = account.getBirthDateStr();
		et_name.setText(account.getUserName());
		try {
			// Keeps the part before the decimal point, so "172.5" gives 172. With no '.', indexOf
			// returns -1 and substring throws; the handler then parses the whole string, so "172"
			// gives 172. If both fail, height keeps its old value, which is 0 on first load.
			height = Integer.parseInt(account.getHeight().substring(0, account.getHeight().indexOf('.')));
		} catch (Exception e) {
			try {
				height = Integer.parseInt(account.getHeight());
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		// 0 is treated as unknown and shown as blank.
		if (height == 0) {
			tv_height.setText("");
		} else {
			tv_height.setText(height + "cm");
		}

		try {
			// The cast truncates, so "65.8" gives 65. On a parse failure weight stays 0 and
			// displays blank.
			weight = (int) Float.parseFloat(account.getWeight());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (weight == 0) {
			tv_weight.setText("");
		} else {
			tv_weight.setText(weight + "kg");
		}
		LogUtil.i(account.getBirthDateStr());
		// A first dash before index 3, or no dash at all (-1), marks a month-first date to be
		// converted. "05-01-1990" has its dash at 2 and is converted; "1990-05-01" has it at 4 and
		// is kept.
		if (account.getBirthDateStr().indexOf("-") < 3) {
			
			age = DateUtils.mdyToYMD(account.getBirthDateStr());
		} else {
			age = account.getBirthDateStr();
		}
		// Submitting an unchanged birthday sends the same normalised string that is displayed.
		birth_str = age;
		tv_birthday.setText(age);
		sex = account.getSex();
		// Only the selected side is highlighted here; the other keeps its layout appearance.
		if (sex == 1) {
			tv_man.setTextColor(Color.parseColor("#1087c4"));
			iv_man.setBackgroundResource(R.drawable.icon_man_down);
		} else {
			tv_woman.setTextColor(Color.parseColor("#1087c4"));
			iv_woman.setBackgroundResource(R.drawable.icon_woman_down);
		}

	}

	@Override
	protected int loadView() {
		return R.layout.activity_personal_information;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish(true);
			break;
		case R.id.rl_birthday:
			birth = new SelectBirthday(this, age);
			birth.setSelectResult(this);
			birth.showAtLocation(
					(View) findViewById(R.id.root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_man:
			// Both options are restyled so that exactly one shows as selected.
			sex = 1;
			tv_man.setTextColor(Color.parseColor("#1087c4"));
			iv_man.setBackgroundResource(R.drawable.icon_man_down);
			tv_woman.setTextColor(Color.parseColor("#272727"));
			iv_woman.setBackgroundResource(R.drawable.icon_woman);
			showInfo("男");
			break;
		case R.id.rl_woman:
			sex = 2;
			tv_woman.setTextColor(Color.parseColor("#1087c4"));
			iv_woman.setBackgroundResource(R.drawable.icon_woman_down);
			tv_man.setTextColor(Color.parseColor("#272727"));
			iv_man.setBackgroundResource(R.drawable.icon_man);
			showInfo("女");
			break;
		case R.id.rl_height:
			// Splits the height into hundreds, tens and units for the picker. 172 gives bai 1, shi
			// 7 and ge 2; values above 999 lose their leading digits.
			int bai = height / 100 % 10;
			int shi = height / 10 % 10;
			int ge = height % 10;
			systolic = new SelectSystolic(PersonalInformationActivity.this,
					"身高", bai, shi, ge);
			systolic.setSelectResult(this);
			systolic.showAtLocation(
					(View) findViewById(R.id.root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_weight:
			// The same split applies to weight, so 65 gives 0, 6 and 5.
			int bai_1 = weight / 100 % 10;
			int shi_1 = weight / 10 % 10;
			int ge_1 = weight % 10;
			diastolic = new SelectDiastolic(PersonalInformationActivity.this,
					"体重", bai_1, shi_1, ge_1);
			diastolic.setSelectResult(this);
			diastolic.showAtLocation(
					(View) findViewById(R.id.root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.txt_right:
			// Checks run in the order name, height, birthday, weight. The first empty one shows a
			// message and stops before the dialog appears. Height and weight are checked through
			// their strings, not the ints.
			if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
				showInfo("用户名不能为空");
				return;
			}
			if (TextUtils.isEmpty(heigth_str)) {
				showInfo("身高不能为空");
				return;
			}
			if (TextUtils.isEmpty(birth_str)) {
				showInfo("生日不能为空");
				return;
			}
			if (TextUtils.isEmpty(weigth_str)) {
				showInfo("体重不能为空");
				return;
			}
			DialogUtils.newYesNoDialog(PersonalInformationActivity.this, "提示",
					"您确定要修改信息", android.R.drawable.ic_dialog_info, "确定", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button sends the request; cancelling leaves the
							// form untouched.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								hide(txt_right);
								show(pb_loading);
								// Age is sent from the stored account rather than derived from the
								// chosen birthday, and the name is sent trimmed.
								Request req = new Request(
										"https://health.example/App_Engine/user/updateUserInfo.action")
										.addParam("userId", uid)
										.addParam(
												"telephone",
												account.getTelephoneNumber())
										.addParam("name",
												et_name.getText().toString()
														.trim())
										.addParam("age",
												account.getAge() + "")
										.addParam("sex", sex + "")
										.addParam("height", heigth_str)
										.addParam("weight", weigth_str)
										.addParam("birthDate", birth_str);
								asyncExcutor.execute(client, req,
										new HttpResponseHandler() {

											@Override
											protected void onSuccess(
													Response res,
													HttpStatus status,
													NameValuePair[] headers) {
												show(txt_right);
												hide(pb_loading);
												// With status 0, data is read as an Account array,
												// and the server's age and image path from its first
												// element are copied into the local account. A parse
												// error or an empty list throws and is caught, so
												// the local update below still runs.
												try {
													JSONObject json = JSON
															.parseObject(res
																	.getString());
													int statuscode = json
															.getIntValue("status");
													if (statuscode == 0) {
														String data = json
																.getString("data");
														List<Account> accounts = JSON
																.parseArray(data,
																		Account.class);
														account.setAge(accounts
																.get(0).getAge());
														account.setImgPath(accounts.get(0).getImgPath());
														
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												// This runs on every HTTP success, whatever the JSON
												// status, and writes the edited values to the
												// database.
												account.setHeight(heigth_str);
												account.setWeight(weigth_str);
												account.setBirthDateStr(birth_str);
												account.setUserName(et_name
														.getText().toString()
														.trim());
												account.setSex(sex);
												AccountDBTask
														.addOrUpdateAccount(account);
												Intent intent = new Intent(
														PersonalInformationActivity.this,
														MainActivity.class);
												// CLEAR_TOP finishes any activities above an
												// existing MainActivity; finish(true) then closes
												// this screen as well.
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(intent);
												finish(true);
											}

											@Override
											protected void onFailure(
													Response res,
													HttpException e, int status) {
												// Nothing is saved locally, and the user stays on
												// the form with their edits intact.
												show(txt_right);
												hide(pb_loading);
												ToastUtils.showShort(
														PersonalInformationActivity.this,
														"修改信息失败");
											}
										});
							}
						}
					}).show();
			break;
		default:
			break;
		}

	}

	@Override
	public void result(int type, String result) {
		// Type 0 is the birthday, 2 the height and 3 the weight; any other type is ignored. Each
		// value is stored as it arrives and shown with its unit suffix.
		switch (type) {
		case 0:
			birth_str = result;
			tv_birthday.setText(result);
			break;
		case 2:
			heigth_str = result;
			tv_height.setText(result + "cm");
			break;
		case 3:
			weigth_str = result;
			tv_weight.setText(result + "kg");
			break;
		default:
			break;
		}
	}

}
