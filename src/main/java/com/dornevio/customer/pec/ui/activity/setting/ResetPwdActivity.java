/*
 * Lets the signed-in user change their password. findViews binds the views and creates the async
 * executor and shared HTTP client, and getData reads the stored user id and loads that account.
 * Both clicks come through onKeyEv: return closes the screen, and submit validates the three
 * trimmed fields and then posts the change. The response handler either closes the screen or
 * restores the form.
 */
package com.dornevio.customer.pec.ui.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/**
 * 重置密码界面
 */
public class ResetPwdActivity extends BaseActivity {
	private static final String TAG = ResetPwdActivity.class.getSimpleName();
	private ImageView btn_return;
	private TextView txt_title;
	private ProgressBar pb_loading;
	private EditText et_oldpwd, et_newpwd, et_repwd;
	private Button btn_submit;

	/**
	 * Trimmed field values, captured at each submit click and sent with the request.
	 */
	private String oldpwd_str, newpwd_str, repwd_str;

	private HttpAsyncExcutor asyncExcutor;// 异步请求
	private CustomHttpClient client;// 请求客户端

	private Account account;// 账户

	private String uid;

	@Override
	protected void findViews() {
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(this.getApplicationContext());

		btn_return = (ImageView) getView(R.id.btn_return);
		txt_title = (TextView) getView(R.id.txt_title);
		txt_title.setText("重置密码");
		pb_loading = (ProgressBar) getView(R.id.pb_loading);

		// 用户信息
		et_oldpwd = (EditText) getView(R.id.et_oldpwd);
		et_newpwd = (EditText) getView(R.id.et_newpwd);
		et_repwd = (EditText) getView(R.id.et_re_newpwd);

		// 提交按钮
		btn_submit = (Button) getView(R.id.btn_submit);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// The empty-string argument is the fallback used when no userId has been saved.
		uid = SettingUtils.getSharedPreferences(this.getApplicationContext(), "userId", "");
		// Submit dereferences this account, so getData must have loaded it before a submit click.
		account = AccountDBTask.getAccount(uid);
	}

	@Override
	protected int loadView() {
		return R.layout.activity_reset_pwd;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish(true);
			break;
		case R.id.btn_submit:
			// Values are trimmed, so leading or trailing spaces never become part of the password
			// that is sent.
			oldpwd_str = et_oldpwd.getText().toString().trim();
			newpwd_str = et_newpwd.getText().toString().trim();
			repwd_str = et_repwd.getText().toString().trim();
			// Checks run in this order and stop at the first failure, so a 5-character new
			// password with an empty confirmation reports the length error.
			if (TextUtils.isEmpty(oldpwd_str)) {
				showInfo("当前密码不能为空！");
			} else if (TextUtils.isEmpty(newpwd_str)) {
				showInfo("新密码不能为空！");
			} else if (newpwd_str.length() < 6 || newpwd_str.length() > 20) {
				showInfo("密码长度不能少于6位或不能大于20位！");
			} else if (TextUtils.isEmpty(repwd_str)) {
				showInfo("确认密码不能为空！");
			} else if (!newpwd_str.equals(repwd_str)) {
				showInfo("新密码与确认密码不一致！");
			} else {
				// Disabling submit blocks duplicate requests while this one is pending; only
				// onFailure enables it again.
				btn_submit.setEnabled(false);
				show(pb_loading);

				// The account's phone number identifies the user to the server, alongside the old
				// and new passwords.
				Request req = new Request("https://health-api.example/App_Engine/login/updatePassword.action").setMethod(HttpMethod.Post).addParam("telephoneNumber", account.getTelephoneNumber()).addParam("oldPassword", oldpwd_str)
						.addParam("newPassword", newpwd_str);
				// 请求中含有密码，不写入日志
				LogUtil.i(TAG, "重置密码请求");

				asyncExcutor.execute(client, req, new HttpResponseHandler() {
					@Override
					protected void onSuccess(Response response,HttpStatus status, NameValuePair[] headers) {
						// The button stays disabled here because the screen closes right after.
						hide(pb_loading);
						showInfo("密码修改成功！");
						ResetPwdActivity.this.finish(true);
					}

					@Override
					protected void onFailure(Response res, HttpException e, int status) {
						btn_submit.setEnabled(true);
						hide(pb_loading);
						// A status of 1 is reported as a wrong current password; any other failure
						// status gets a generic toast.
						if (status == 1) {
							showInfo("原密码输入错误！");
						} else {
							ToastUtils.showShort(ResetPwdActivity.this, "修改密码失败！");
						}
					}
				});
			}
			break;
		}
	}
}
