/*
 * Drives the account registration screen. When data loading starts, it fetches the institution
 * list and keeps only entries flagged "1", filling two parallel lists. Picking one of those names
 * in a single-choice dialog sets institutionId. The send-captcha button requests an SMS code and
 * locks itself for 60 seconds through TimeCount. The register button checks the form fields in a
 * fixed order, then posts them, and on success finishes with result code 100 and the phone number.
 * All three requests share one HTTP client and async executor, and they map failures to user
 * messages through HttpExceptionHandler.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.InstitutionBean;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpClientException;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.exception.HttpNetException;
import com.dornevio.customer.pec.http.exception.HttpServerException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpExceptionHandler;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.DialogUtils;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.view.MyWindow;
import com.dornevio.customer.pec.view.dialog.SingleChoicAdapter;
import com.dornevio.customer.pec.view.dialog.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册页面
 *
 */
public class RegisterActivity extends BaseActivity {

	private ImageView btn_return;
	private TextView top_title;
	private EditText edt_phone, edt_captcha, edt_pwd, edt_qrpwd;
	private View ll_institution;
	private Button btn_send_captcha, btn_register;
	/**
	 * A new timer is created on every accepted send tap. The captcha failure callback cancels
	 * whichever timer this field holds at that moment.
	 */
	private TimeCount time;
	private CustomHttpClient client;
	private CheckBox checkBox_hint;
	private Request req;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private TextView tv_institution;
	String telephoneNumber;
	Boolean ifchecked = false;

	/**
	 * Holds only institutions whose register flag is "1". It stays null until the list request
	 * succeeds with status 0.
	 */
	private List<InstitutionBean> institutions;
	private String departmentId;
	/**
	 * Index-aligned with institutions once loaded, so a dialog position i names
	 * institutions.get(i). Otherwise it holds a single placeholder entry.
	 */
	String[] InstitutionNames;

	/**
	 * Starts as "" so the trim() in the register check cannot hit null. It stays empty, and blocks
	 * registration, until a flagged institution is picked in the dialog.
	 */
	private String institutionId="";

	@Override
	protected void findViews() {
		btn_return = (ImageView) getView(R.id.btn_return);
		top_title = (TextView) getView(R.id.txt_title);
		ll_institution = getView(R.id.ll_institution);

		tv_institution = (TextView) getView(R.id.tv_institution);

		top_title.setText(R.string.register);
		edt_phone = (EditText) getView(R.id.edt_phone);
		edt_captcha = (EditText) getView(R.id.edt_captcha);
		edt_pwd = (EditText) getView(R.id.edt_pwd);
		edt_qrpwd = (EditText) getView(R.id.edt_qrpwd);
		btn_send_captcha = (Button) getView(R.id.btn_send_captcha);
		checkBox_hint = (CheckBox) getView(R.id.checkBox_hint);

		btn_register = (Button) getView(R.id.btn_register);
		// The same client instance is passed to every request in this activity. getInstitutions
		// reads this field, so it relies on findViews having run first.
		client = CustomHttpClient.getInstance(getApplicationContext());

	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		btn_send_captcha.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		checkBox_hint.setOnClickListener(this);
		ll_institution.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// Loads the institution list so the picker dialog has real names rather than the
		// placeholder.
		getInstitutions();
	}

	@Override
	protected int loadView() {
		return R.layout.activity_register;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_send_captcha:
			telephoneNumber = edt_phone.getText().toString().trim();
			// 如果手机号为空，则不允许发送验证码
			if (TextUtils.isEmpty(telephoneNumber.trim())) {
				DialogUtils.MyWindowAlert(CTX, "提示信息", "手机号码不能为空!");
			} else {
				// The countdown starts before the request is sent, so the button is locked while
				// the request is in flight and cannot queue duplicate sends.
				time = new TimeCount(60000, 1000);
				time.start();
				req = new Request(
						"http://app.example/engine/user/registerGenerateVerCode.action")
						.setMethod(HttpMethod.Get)
						.addParam("telephoneNumber", telephoneNumber);
				asyncExcutor.execute(client, req, new HttpResponseHandler() {

					@Override
					protected void onSuccess(Response res, HttpStatus arg1,
							NameValuePair[] arg2) {
						LogUtil.e(TAG, "onSuccess---" + res.getString());
						// Success only shows a notice; the countdown keeps running until it ends
						// on its own.
						DialogUtils.MyWindowAlert(CTX, "提示信息", "请等待验证码短信!");

					}

					@Override
					protected void onFailure(Response res, HttpException e,
							int arg2) {
						String jsonStr = res.getString();
						LogUtil.i(TAG, "json===" + jsonStr);
						if (jsonStr != null) {
							JSONObject json = JSON.parseObject(jsonStr);
							// String.valueOf turns a missing "data" field into the text "null".
							// That matches none of the codes, so no message is shown and the
							// equals calls cannot fail on null.
							String data = String.valueOf(json.getString("data"));
							// 状态码，0，代表服务器逻辑执行成功，1代表服务器逻辑执行异常，2代表号码已存在，3代表号码格式错误
							if (data.equals("1")) {
								showLong("异常");
							} else if (data.equals("2")) {
								showLong("号码已存在!");
							} else if (data.equals("3")) {
								showLong("号码格式错误!");
							}
						}
						// cancel() does not invoke onFinish, so it is called directly to restore
						// the button to its resendable state at once.
						time.cancel();
						time.onFinish();
						// Dispatches the exception by category, so a failure can show both a
						// data-code toast above and a category message here.
						new HttpExceptionHandler() {

							@Override
							protected void onServerException(
									HttpServerException arg0,
									HttpServerException.ServerException arg1, HttpStatus arg2) {
								LogUtil.e(TAG, "onServerException");
								showInfo("服务暂时不可用");
							}

							@Override
							protected void onNetException(HttpNetException arg0,
									HttpNetException.NetException arg1) {
								LogUtil.e(TAG, "onNetException");
								if (arg1 == HttpNetException.NetException.NetworkError) {
									showInfo("无可用网络");
								} else if (arg1 == HttpNetException.NetException.UnReachable) {
									showInfo("服务器不可访问(或网络不稳定)");
								} else if (arg1 == HttpNetException.NetException.NetworkDisabled) {
									showInfo("该网络类型已被设置禁用");
								}
							}

							@Override
							protected void onInfoException(int arg0) {

							}

							@Override
							protected void onClientException(
									HttpClientException arg0,
									HttpClientException.ClientException arg1) {
								LogUtil.e(TAG, "onClientException");
								showInfo("客户端有异常");
							}
						}.handleException(e);
					}

				});
			}
			break;
		case R.id.checkBox_hint:
			if (checkBox_hint.isChecked() == true) {
				ifchecked = true;
			} else {
				ifchecked = false;
			}
			break;
		case R.id.btn_register:
			telephoneNumber = edt_phone.getText().toString().trim();
			String verificationCode = edt_captcha.getText().toString().trim();
			String password = edt_pwd.getText().toString().trim();
			String repassword = edt_qrpwd.getText().toString().trim();

			// The checks run in order: institution, phone format, code, password, confirmation,
			// then match. The first one that fails shows its alert, and nothing is sent.
			if (TextUtils.isEmpty(institutionId.trim())) {
				DialogUtils.MyWindowAlert(CTX, "提示信息", "请选择机构!");
			} else {
				// matches() must cover the whole string: a 1, one or more digits from 3 to 8, then
				// nine digits. For example, 13812345678 passes, but 12812345678 fails at its
				// second digit.
				if (!telephoneNumber.matches("^[1][3-8]+\\d{9}")) {
					DialogUtils.MyWindowAlert(CTX, "提示信息", "手机号码格式不正确!");
				} else {
					if (TextUtils.isEmpty(verificationCode.trim())) {
						DialogUtils.MyWindowAlert(CTX, "提示信息", "验证码不能为空!");
					} else {
						if (TextUtils.isEmpty(password.trim())) {
							DialogUtils.MyWindowAlert(CTX, "提示信息", "密码不能为空!");
						} else {
							if (TextUtils.isEmpty(repassword.trim())) {
								DialogUtils.MyWindowAlert(CTX, "提示信息", "请确认密码!");
							} else {
								// Both values were trimmed above, so passwords that differ only in
								// leading or trailing spaces count as equal and are sent trimmed.
								if (!password.equals(repassword)) {
									DialogUtils.MyWindowAlert(CTX, "提示信息",
											"密码不一致!");
								} else {

									// Both callbacks below call hideLoading, so the indicator is
									// cleared on either outcome.
									showLoading();

									req = new Request(
											"https://app.example/engine/user/usersRegister.action")
											.setMethod(HttpMethod.Post)
											.addParam("telephoneNumber",
													telephoneNumber)
											.addParam("password", password)
											.addParam("verificationCode",
													verificationCode)
											.addParam("departmentId",
													institutionId);

									asyncExcutor.execute(client, req,
											new HttpResponseHandler() {

												@Override
												protected void onSuccess(
														Response res,
														HttpStatus arg1,
														NameValuePair[] arg2) {

													showLong("注册成功");
													hideLoading();
													// The phone number is read again from the field,
													// which may have been edited after the request was
													// sent.
													String telephone = edt_phone
															.getText()
															.toString().trim();
													Intent reIntent = new Intent();
													reIntent.putExtra(
															"FromRegister",
															telephone);
													// The result is set before finish so the caller
													// receives the number under the "FromRegister" extra
													// with code 100.
													setResult(100, reIntent);
													finish();

												}

												@Override
												protected void onFailure(
														Response res,
														HttpException e, int arg2) {
													String jsonStr = res
															.getString();
													hideLoading();
													LogUtil.i(TAG, "json==="
															+ jsonStr);
													if (jsonStr != null) {
														JSONObject json = JSON
																.parseObject(jsonStr);
														// The same null-to-"null" conversion applies here.
														// Codes 4 and 5 are handled beyond those listed in
														// the comment above.
														String data = String.valueOf(json
																.getString("data"));
														// 状态码，0，代表服务器逻辑执行成功，1代表服务器逻辑执行异常，2代表验证码错误，3代表验证码超时
														if (data.equals("1")) {
															showLong("异常");
														} else if (data
																.equals("2")) {
															showLong("验证码错误!");
														} else if (data
																.equals("3")) {
															showLong("验证码超时!");
														} else if (data
																.equals("4")) {
															showLong("没有验证码!");
														} else if (data
																.equals("5")) {
															showLong("参数不全!");
														}
													}
													new HttpExceptionHandler() {

														@Override
														protected void onServerException(
																HttpServerException arg0,
																HttpServerException.ServerException arg1,
																HttpStatus arg2) {
															LogUtil.e(
																	TAG,
																	"onServerException");
															showInfo("服务暂时不可用");
														}

														@Override
														protected void onNetException(
																HttpNetException arg0,
																HttpNetException.NetException arg1) {
															LogUtil.e(TAG,
																	"onNetException");
															if (arg1 == HttpNetException.NetException.NetworkError) {
																showInfo("无可用网络");
															} else if (arg1 == HttpNetException.NetException.UnReachable) {
																showInfo("服务器不可访问(或网络不稳定)");
															} else if (arg1 == HttpNetException.NetException.NetworkDisabled) {
																showInfo("该网络类型已被设置禁用");
															}
														}

														@Override
														protected void onInfoException(
																int arg0) {
															LogUtil.e(
																	TAG,
																	"onInfoException--statusCode==="
																			+ arg0);
															// Only info status 1 produces a message; other
															// values are just logged.
															if (arg0 == 1) {
																showInfo("注册失败！");
															}
														}

														@Override
														protected void onClientException(
																HttpClientException arg0,
																HttpClientException.ClientException arg1) {
															LogUtil.e(TAG,
																	"onClientException");
															showInfo("客户端有异常");
														}
													}.handleException(e);
												}

											});
								}
							}
						}
					}
				}
			}

			break;
		case R.id.iv_register:
			// Builds a notice window whose only button dismisses it; nothing else depends on the
			// choice.
			final MyWindow win=new MyWindow(this);
			win.setTitle("注册提醒");
			win.setMessage("请您务必在注册前，与服务体统机构确认机构名称，注册后所属选构将无法更改。");
			win.setNegativeButton("确定，继续注册", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					win.dismiss();
				}
			});
			win.show();
			break;
			// 选择机构
		case R.id.ll_institution:
			// Before the list has loaded, the dialog shows a single placeholder name.
			if (InstitutionNames == null) {
				InstitutionNames = new String[] { "请选择机构" };
			}
			// 创建一个选项适配器
			SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
					this, InstitutionNames,
					R.drawable.selector_checkbox1);
			// 创建一个单选提示框
			final SingleChoiceDialog mSingleChoiceDialog = new SingleChoiceDialog(
					this, InstitutionNames, mSingleChoicAdapter, 1);
			mSingleChoiceDialog.setTitle("请选择");
			// 设置点击事件
			mSingleChoicAdapter
					.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {

						@Override
						public void onMyClick(int position) {
							// Selecting the "请选择" entry, the fallback used when no institution is
							// flagged, does nothing and leaves the dialog open.
							if (!("请选择".equals(InstitutionNames[position]))) {
								tv_institution.setText(InstitutionNames[position]);
								// 机构列表未加载时只有占位项，没有对应的机构
								if(institutions != null && "1".equals(institutions.get(position).getRegisterFlag())){
									institutionId = institutions
											.get(position).getDepartmentId();
									final MyWindow win=new MyWindow(RegisterActivity.this);
									win.setTitle("注册提醒");
									win.setMessage("请您务必在注册前，与服务体统机构确认机构名称，注册后所属选构将无法更改。");
									win.setNegativeButton("确定，继续注册", new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											win.dismiss();
										}
									});
									win.show();
								}
								// The dialog closes only after a selection other than "请选择",
								// including the unloaded placeholder "请选择机构".
								mSingleChoiceDialog.dismiss();
							}
						}
					});
			mSingleChoiceDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Shorthand for a long toast tied to this activity, used by the callbacks to show server
	 * status codes.
	 */
	public void showLong(String info) {
		ToastUtils.showLong(this, info);
	}

	/**
	 * define count timer
	 */
	class TimeCount extends CountDownTimer {//倒计时类的定义
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {//完毕状态
			// Restores the gold background and makes the button clickable again, whether the timer
			// ran out or the failure handler called this directly.
			btn_send_captcha.setBackgroundResource(R.drawable.shape_button_login_gold);
			btn_send_captcha.setText("重新发送");
			btn_send_captcha.setClickable(true);//可以点击
		}

		@Override
		public void onTick(long millisUntilFinished) {//倒计时
			btn_send_captcha.setBackgroundResource(R.drawable.shape_button_gray);
			btn_send_captcha.setClickable(false);//设置按钮不可被点击
			// Integer division drops the fraction; for example, 45300 ms remaining shows 45.
			btn_send_captcha.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}
	}

	/**
	 * 获取所有机构信息
	 */
	protected void getInstitutions() {

		// The loading indicator is hidden in both callbacks, so it is cleared on success or
		// failure.
		showLoading();
		Request req = new Request("http://app.example/engine/institution/queryAllInstitution.action")
				.setMethod(HttpMethod.Post).addParam("userId", "000");
		LogUtil.i("text", "req===" + req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus arg1,
					NameValuePair[] arg2) {
				hideLoading();
				String jsonStr = res.getString();
				LogUtil.i("text", "json===" + jsonStr);
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					// Only status 0 updates the lists; any other status leaves institutions and
					// InstitutionNames as they were.
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					if (statusCode == 0) {
						List<InstitutionBean> arrayList = com.alibaba.fastjson.JSON
								.parseArray(data, InstitutionBean.class);
						institutions = new ArrayList<InstitutionBean>();
						for (int i = 0; i < arrayList.size(); i++) {
							// Entries without flag "1" are dropped here, so they never appear in
							// the picker.
							if("1".equals(arrayList.get(i).getRegisterFlag())){
								// 只存取可选的机构
								institutions.add(arrayList.get(i));
							}
						}
						if (institutions.size()>0) {
							// Builds names in the same order as institutions to keep dialog
							// positions aligned with list indices.
							InstitutionNames = new String[institutions.size()];
							for (int i = 0; i < institutions.size(); i++) {
								InstitutionNames[i] = institutions.get(i)
										.getDepartmentName();
							}
						}else {
							// With nothing selectable, the single "请选择" entry is the one value the
							// dialog click ignores, so no institution can be set.
							InstitutionNames = new String[] { "请选择" };
						}
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int arg2) {
				hideLoading();
				new HttpExceptionHandler() {

					@Override
					protected void onServerException(
							HttpServerException arg0, HttpServerException.ServerException arg1,
							HttpStatus arg2) {
						LogUtil.e(TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException arg0,
							HttpNetException.NetException arg1) {
						LogUtil.e(TAG, "onNetException");
						if (arg1 == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (arg1 == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (arg1 == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int arg0) {
						// Any info status shows the same generic submit-failure message.
						LogUtil.e(TAG, "onInfoException--statusCode" + arg0);
						showInfo("提交失败");
					}

					@Override
					protected void onClientException(HttpClientException arg0,
							HttpClientException.ClientException arg1) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(e);
			}
		});
	}
}
