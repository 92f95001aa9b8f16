/*
 * Drives the login screen: it checks the phone number and password, posts them with a push
 * registration ID, and on success saves the account and user id before starting follow-up
 * requests. After login it fetches the user's health-management record and uses its flags to open
 * either the main screen or the self-test questionnaire. The fields fillUserData, qStatus and
 * questionnaireId carry state from that record request into getAnswer, so getAnswer depends on
 * getSelfCheckData having run first. Keyboard size changes are posted through a Handler that hides
 * or restores the logo.
 */
package com.dornevio.customer.pec.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.bean.DescBean;
import com.dornevio.customer.pec.bean.selfcheck.AnswerBean;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.database.DescDBTask;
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
import com.dornevio.customer.pec.http.response.handler.HttpModelHandler;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.common.SelfTestUtil;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.InputMethodLayout;
import com.dornevio.customer.pec.view.MyWindow;

import java.util.List;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		InputMethodLayout.onSizeChangedListener {

	protected static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * One executor runs every request on this screen, all through the same shared client.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

	private EditText et_account, et_password;
	private Button iv_login;
	private View iv_register;
	private TextView forget_pwd;

	private InputMethodLayout ll_show_soft; // 软键盘高度的获取
	private ImageView iv_logo_vis;

	private boolean isQuestioned = false;// 是否填写过问卷

	private int mLoginBottom;
	private boolean mGetBottom = true;

	/**
	 * Message codes for mHandler, sent by onChanged; they only need to differ from each other.
	 */
	private static final int KEYBOARD_SHOW = 16;
	private static final int KEYBOARD_HIDE = 32;
	private ProgressBar pb_top_load;

	private Dialog mDialog;

	private CustomHttpClient client;

	/**
	 * Holds 0 by default. It is set to 1 when login reports userState 1, changed to 2 in
	 * getSelfCheckData when firstHm is not "1", and reset to 0 by getAnswer once it has been
	 * copied into the intent.
	 */
	private int fillUserData;
	/**
	 * Copied from hmStatus in getSelfCheckData and passed to the self-test screen by getAnswer.
	 */
	private String qStatus;
	/**
	 * Set by getSelfCheckData and sent by getAnswer; it stays null if getAnswer runs before a
	 * record has been parsed.
	 */
	private String questionnaireId;

	@Override
	protected void findViews() {
		MyApplication.ifFrister = false;
		et_account = (EditText) getView(R.id.et_account);
		et_password = (EditText) getView(R.id.et_password);
		iv_login = (Button) getView(R.id.iv_login);
		iv_logo_vis = (ImageView) getView(R.id.iv_logo_vis);
		iv_register = getView(R.id.iv_register);
		forget_pwd = (TextView) getView(R.id.forget_pwd);// 忘记密码
		textView(R.id.txt_title).setText("用户登录");

		pb_top_load = (ProgressBar) getView(R.id.pb_loading);
		hide(pb_top_load);
		// The return button is hidden; back presses go through onBackPressed, which exits the
		// application.
		hide(getView(R.id.btn_return));

		ll_show_soft = (InputMethodLayout) findViewById(R.id.ll_show_soft);

		// Uses the application context, so the shared client does not hold a reference to this
		// activity.
		client= CustomHttpClient.getInstance(this.getApplicationContext());

		// Registers onChanged to receive keyboard show and hide events from the layout.
		ll_show_soft.setOnSizeChangedListener(this);
	}

	@Override
	protected void setListener() {
		iv_login.setOnClickListener(this);
		et_account.setOnClickListener(this);
		et_password.setOnClickListener(this);
		iv_register.setOnClickListener(this);
		forget_pwd.setOnClickListener(this);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.activity_login;
	}

	/**
	 * Fetches department info for the logged-in user's department. On success the row is tagged
	 * with the stored userId, upserted, read back, and checked for a fixed substring in its
	 * department name. Failures are ignored.
	 */
	private void requestDescInfo(String departmentId) {
		Request req=new Request("http://app.example/App_Engine/login/getUserDepartmentVersionInfo.action").setMethod(HttpMethod.Get).addParam("departmentId", departmentId);
		asyncExcutor.execute(client, req, DescBean.class, new HttpModelHandler<DescBean>() {
			@Override
			protected void onSuccess(DescBean data, Response res) {
				// Reads the userId that login wrote to preferences before starting this request;
				// it defaults to empty if the key is missing.
				String userId = SettingUtils.getSharedPreferences(
						getApplicationContext(), "userId", "");
				data.setUserId(userId);
				AccountDBTask.DBResult result = DescDBTask.addOrUpdateDesc(data);
				// Any result other than operate_fail counts as stored.
				if (result != AccountDBTask.DBResult.operate_fail) {
					LogUtil.d(TAG, "插入成功");
					DescBean bean = DescDBTask.getDesc(userId);
					// The DataCenter flag is only ever set to true here, never cleared.
					if (bean != null && !TextUtils.isEmpty(bean.getDepartmentName())
							&& bean.getDepartmentName().indexOf("白药") > -1) {
						DataCenter.get().setUserInBaiyao(true);
					}
				} else {
					LogUtil.d(TAG, "插入失败");
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res, int status) {}
		});

	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.iv_login:
			// Values are trimmed, so input made only of spaces counts as empty and fails the
			// checks below.
			String telephoneNumber = et_account.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			if (TextUtils.isEmpty(telephoneNumber.trim())) {
				showInfo("手机号码不能为空");
				break;
			}
			if (TextUtils.isEmpty(password.trim())) {
				showInfo("密码不能为空");
				break;
			}
			show(pb_top_load);
			// Prefers the registration ID cached in DataCenter and asks the push SDK only when
			// that is empty; the result may still be empty.
			String registrationID = DataCenter.get().getRegistrationID();
			if (TextUtils.isEmpty(registrationID)) {
				registrationID = JPushInterface.getRegistrationID(this);
			}

			// The fixed type codes are sent exactly as written alongside the entered credentials.
			Request req= new Request("https://app.example/App_Engine/login/userLogin.action")
					.setMethod(HttpMethod.Post)
					.addParam("telephoneNumber", telephoneNumber)
					.addParam("password", password)
					.addParam("userType", "2")
					.addParam("uniqueIdentifying", registrationID)
					.addParam("appSystemType","1")
					.addParam("appApplyType", "1");
			asyncExcutor.execute(client, req, Account.class, new HttpModelHandler<Account>() {
				@Override
				protected void onSuccess(Account data, Response res) {
					// The progress bar is hidden on both the success and failure paths.
					hide(pb_top_load);
					// Upserts the returned account, then reads it back by id; the stored copy
					// supplies the departmentId for requestDescInfo.
					AccountDBTask.DBResult result = AccountDBTask.addOrUpdateAccount(data);
					final Account a = AccountDBTask.getAccount(data.getUserId());
					// When the upsert fails, nothing else happens: no preferences are written, no
					// navigation occurs, and the screen stays open.
					if (result != AccountDBTask.DBResult.operate_fail) {
						String userId = data.getUserId();
						if (userId != null) {
							// This must be written before setDevice's sibling requests start,
							// because requestDescInfo and getSelfCheckData read the userId back
							// from preferences.
							SettingUtils.setEditor(getApplicationContext(),
									"userId", userId);
							setDevice(userId);
							new Thread(new Runnable() {
								public void run() {
									requestDescInfo(a.getDepartmentId());
								}
							}).start();
						}
						// Both branches call getSelfCheckData. userState 1 also sets fillUserData
						// to 1, which the record handler reads when its response is processed.
						if (data.getUserState() == 1) {
							// 是否答过问卷
							getSelfCheckData();
							fillUserData = 1;
						} else {
							// 获取问卷数据
							getSelfCheckData();
						}
					}
					
				}

				@Override
				protected void onFailure(HttpException e, Response res, int status) {
					hide(pb_top_load);
					// Maps each exception kind to a toast; an info exception from the server is
					// shown as wrong login details.
					new HttpExceptionHandler() {
						@Override
						protected void onServerException(
								HttpServerException e,
								com.dornevio.customer.pec.http.exception.HttpServerException.ServerException type,
								HttpStatus status) {
							LogUtil.e(TAG, "onServerException");
							showInfo("服务暂时不可用");
						}

						@Override
						protected void onNetException(
								HttpNetException e,
								com.dornevio.customer.pec.http.exception.HttpNetException.NetException type) {

							LogUtil.e(TAG, "onNetException");
							// NetException types other than these three show no message.
							if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.NetworkError) {
								showInfo("无可用网络");
							} else if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.UnReachable) {
								showInfo("服务器不可访问(或网络不稳定)");
							} else if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.NetworkDisabled) {
								showInfo("该网络类型已被设置禁用");
							}

						}

						@Override
						protected void onInfoException(int statusCode) {
							LogUtil.e(TAG, "onInfoException--statusCode"
									+ statusCode);
							showInfo("登录信息有误");

						}

						@Override
						protected void onClientException(
								HttpClientException e,
								com.dornevio.customer.pec.http.exception.HttpClientException.ClientException type) {
							LogUtil.e(TAG, "onClientException");
							showInfo("客户端有异常");
						}
					}.handleException(e);
				}
			});

			break;
		case R.id.iv_register: // 注册用户

			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			// Request code 2; onActivityResult checks only the result code, not this value.
			startActivityForResult(intent, 2);
			break;
		case R.id.forget_pwd:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Queries the user's base info and stores pedometerSource under "mydevices". Example: status 0
	 * with pedometerSource 3 stores 3; any non-zero status or a failed request stores 1.
	 */
	private void setDevice(String uid) {
		Request req= new Request("http://app.example/App_Engine/user/queryBaseInfo.action").addParam("userId", uid);
		asyncExcutor.execute(client,req,new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				JSONObject jsonobj = JSON.parseObject(res.getString());
				int rescode = jsonobj.getIntValue("status");

				int deviceid = 1;
				if (rescode == 0) {
					JSONObject jsonObject = jsonobj.getJSONObject("data");
					try {
						// fastjson's getIntValue returns 0 when the key is absent. If data is
						// missing, jsonObject is null, the exception is swallowed, and deviceid
						// stays 1.
						deviceid = jsonObject.getIntValue("pedometerSource");
					} catch (Exception e) {}

				}
				SettingUtils.setEditor(getApplication(), "mydevices", deviceid);
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				SettingUtils.setEditor(getApplication(), "mydevices", 1);
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the whole application is exited through MyApplication.
		MyApplication.getInstance().exit();
	}

	@Override
	public void onChanged(boolean showKeyboard) {
		if (showKeyboard) {
			mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_SHOW));

		} else {
			mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_HIDE));

		}
	}

	/**
	 * KEYBOARD_SHOW removes the logo to make room for the open keyboard; KEYBOARD_HIDE restores it
	 * and clears the login button's padding.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case KEYBOARD_SHOW:
				iv_logo_vis.setVisibility(View.GONE);
				break;
			case KEYBOARD_HIDE:
				iv_logo_vis.setVisibility(View.VISIBLE);
				iv_login.setPadding(0, 0, 0, 0);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Shows a cancelable loading dialog, posts the stored userId, and decides where to go based on
	 * the returned record's firstHm flag and fillUserData.
	 */
	protected void getSelfCheckData() {

		// Only creates a new dialog when none is showing, so repeated calls do not stack dialogs.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = MyWindow.createLoadingDialog(this, "加载中，请稍候...");
			mDialog.setCancelable(true);
			mDialog.show();
		}

		String userId = SettingUtils.getSharedPreferences(this, "userId", "");
		Request req=new Request("http://app.example/App_Engine/newhm/getHmManage.action").setMethod(HttpMethod.Post).addParam("userId", userId);
		asyncExcutor.execute(client,req,new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				mDialog.cancel();
				final String jsonStr = res.getString();
				LogUtil.i("text", "json===" + jsonStr);
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					// A non-zero status or null data only closes the dialog; the user stays on the
					// login screen with no message.
					if (statusCode == 0) {
						if (data != null) {
							JSONObject parse;
							try {
								parse = (JSONObject) JSON.parse(data);
								// 判断是否答过问卷
								if ("1".equals(parse.getString("firstHm"))
										|| fillUserData == 1) {
									LogUtil.i("从来没有答过");
									if (!"1".equals(parse
											.getString("firstHm"))) {
										fillUserData = 2;
									}

									String hmStatus = parse
											.getString("hmStatus");
									qStatus = hmStatus;
									LogUtil.i("从来没有生成过评估");
									questionnaireId = parse
											.getString("questionnaireId");
									// 获取问卷的内容
									getAnswer();
								} else {
									LogUtil.i("已经答过");
									startActivity(new Intent(
											getApplicationContext(),
											MainActivity.class));
									finish();
								}
							} catch (Exception e) {
								LogUtil.e("SelfCheck", e.getMessage());
								LogUtil.i("没有答过");
								ToastUtils
										.showShort(LoginActivity.this,
												"请联系医生开启疗程！");
							}
						}
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				mDialog.cancel();
				new HttpExceptionHandler() {

					// This local TAG shadows the activity's TAG in this handler's log lines.
					private String TAG = "SplashActivity";

					@Override
					protected void onServerException(
							HttpServerException e,
							com.dornevio.customer.pec.http.exception.HttpServerException.ServerException type,
							HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(
							HttpNetException e,
							com.dornevio.customer.pec.http.exception.HttpNetException.NetException type) {

						LogUtil.e(TAG, "onNetException");
						if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}

					}

					@Override
					protected void onInfoException(int statusCode) {
						LogUtil.e(TAG, "onInfoException--statusCode"
								+ statusCode);
						// Unlike login, an info exception here shows the contact-doctor toast
						// instead of going through showInfo.
						ToastUtils.showShort(LoginActivity.this,
								"请联系医生开启疗程！");

					}

					@Override
					protected void onClientException(
							HttpClientException e,
							com.dornevio.customer.pec.http.exception.HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(e);
			}
		});

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {

		// Result code 100 means the register screen returned an account string, which is copied
		// into the account field; arg2 is dereferenced without a null check for this code.
		if (arg1 == 100) {
			String stringExtra = arg2.getStringExtra("FromRegister");
			et_account.setText(stringExtra);
		}
		LogUtil.i("LoginActivity", "arg0" + arg0 + "    arg1" + arg1);

	}

	/**
	 * Loads the answers for questionnaireId, fills a QuestionBean through SelfTestUtil, and opens
	 * SelfTestActivity with the current questionnaire state. Any loading indicator is closed on
	 * both outcomes.
	 */
	protected void getAnswer() {
		showLoading();

		Request req=new Request("http://app.example/App_Engine/newhm/queryQuestionnaire.action").setMethod(HttpMethod.Post).addParam("questionnaireId", questionnaireId);

		asyncExcutor.execute(client,req,new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				hideLoading();
				final String jsonStr = res.getString();
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					if (statusCode == 0) { // 从服务器获取数据
						if (data != null) {
							if (statusCode == 0) {
								final QuestionBean qb = new QuestionBean();
								List<AnswerBean> answer = JSON.parseArray(data,
										AnswerBean.class);
								// SelfTestUtil fills qb from the parsed answer list before qb is
								// attached to the intent.
								SelfTestUtil.setDataStr(qb, answer);

								Intent intent = new Intent(LoginActivity.this,
										SelfTestActivity.class);
								intent.putExtra("firstLogin", "firstLogin");
								intent.putExtra("questionnaireId",
										questionnaireId);
								intent.putExtra("isAnswer", "answered");
								intent.putExtra("qb", qb);
								intent.putExtra("qStatus", qStatus);
								intent.putExtra("FromActivity", "1");
								if (fillUserData == 1 || fillUserData == 2) {
									intent.putExtra("fillUserData",
											fillUserData + "");
									if (fillUserData == 2) {
										// Intent extras with the same key replace the earlier
										// value. Example: with fillUserData 2 and qStatus "1", the
										// screen receives qStatus "2".
										intent.putExtra("qStatus", "2");
									}
									// Resetting fillUserData stops a later getAnswer call from
									// resending the same value.
									fillUserData = 0;
								}
								startActivity(intent);

								finish(true);
							}
						}
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {

				hideLoading();
				new HttpExceptionHandler() {

					@Override
					protected void onServerException(
							HttpServerException e,
							com.dornevio.customer.pec.http.exception.HttpServerException.ServerException type,
							HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(
							HttpNetException e,
							com.dornevio.customer.pec.http.exception.HttpNetException.NetException type) {

						LogUtil.e(TAG, "onNetException");
						if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}

					}

					@Override
					protected void onInfoException(int statusCode) {
						// Status 1 while qStatus is "1" is treated as "no answers yet". In that
						// case SelfTestActivity opens with only the questionnaire id and the
						// firstLogin marker, and no qb.
						if (statusCode == 1 && "1".equals(qStatus)) {
							LogUtil.i("Welcome", "没有填写问卷！");
							Intent intent = new Intent(LoginActivity.this,
									SelfTestActivity.class);
							intent.putExtra("questionnaireId", questionnaireId);
							intent.putExtra("firstLogin", "firstLogin");
							startActivity(intent);

							finish(true);
						} else {
							// Every other info status, including status 1 with a different
							// qStatus, shows a generic failure message and stays on this screen.
							LogUtil.e(TAG, "onInfoException--statusCode"
									+ statusCode);
							showInfo("提交失败");
						}

					}

					@Override
					protected void onClientException(
							HttpClientException e,
							com.dornevio.customer.pec.http.exception.HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(e);
			}
		});

	}

}
