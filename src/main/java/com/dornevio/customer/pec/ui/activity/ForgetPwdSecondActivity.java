/*
 * Second screen of a password reset: it takes the phone number passed in by the previous screen,
 * asks for a new password twice, and posts it to the server only when both entries match after
 * trimming. The server's reply decides the outcome: a JSON status of 0 restarts at the login
 * screen, while failures are reported by toasts keyed on the JSON data field and by a handler that
 * sorts the transport exception into server, network or client cases. Loading is shown before the
 * request and hidden first in both callbacks.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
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

public class ForgetPwdSecondActivity extends BaseActivity {
	private CustomHttpClient client;
	private Request req;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private TextView txt_title;
	private ImageView btn_return;
	/**
	 * Set from the launching intent in getData and sent unchanged as the account key of the update
	 * request.
	 */
	private String telephoneNumber;
	private EditText edt_pwd, edt_qrpwd;
	private Button btn_next;

	@Override
	protected int loadView() {
		return R.layout.activity_forget_pwd_second;
	}

	@Override
	protected void findViews() {
		btn_return = (ImageView) getView(R.id.btn_return);
		txt_title = (TextView) getView(R.id.txt_title);
		txt_title.setText("忘记密码");
		btn_next = (Button) getView(R.id.btn_next);
		edt_pwd = (EditText) getView(R.id.edt_pwd);
		edt_qrpwd = (EditText) getView(R.id.edt_qrpwd);
		// Obtained once here and reused for every submit made from this screen.
		client = CustomHttpClient.getInstance(getApplicationContext());
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		telephoneNumber = getIntent().getStringExtra("telephoneNumber");
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_next:
			String password = edt_pwd.getText().toString().trim();
			String repassword = edt_qrpwd.getText().toString().trim();
			// The comparison is made after trimming, so entries that differ only in surrounding
			// spaces count as equal; two blank fields also match and are submitted.
			if (password.equals(repassword)) {
				doChange();
			} else {
				DialogUtils.MyWindowAlert(CTX, "提示信息", "密码不一致!");
			}
			break;
		}
	}

	public void doChange() {
		showLoading();
		// The password is re-read from the first field here rather than passed in, so it is the
		// trimmed text at the moment of submit.
		req = new Request("https://api.server.example/app_engine/user/updatePassword.action").setMethod(HttpMethod.Post)
				.addParam("telephoneNumber", telephoneNumber)
				.addParam("newPassword", edt_pwd.getText().toString().trim());
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] params) {
				hideLoading();
				String jsonStr = res.getString();
				LogUtil.i("text", "json===" + jsonStr);
				// A null body skips all handling, leaving the screen as it is with loading already
				// hidden.
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					// Status 0 means success; the new-task and clear-task flags empty the back
					// stack so the reset screens cannot be returned to from login. A status other
					// than 0 or 1 shows nothing.
					if (statusCode == 0) {
						Intent intent = new Intent(
								ForgetPwdSecondActivity.this,
								LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						showInfo("密码修改成功");
					} else if (statusCode == 1) {
						showInfo("修改失败");
					}
				}
			}

			@Override
			protected void onFailure(Response res,
					HttpException httpException, int statusCode) {
				hideLoading();
				String jsonStr = res.getString();
				LogUtil.i(TAG, "json===" + jsonStr);
				// The error body is checked for a data code before the exception itself is
				// reported, so both a toast and a second message can appear for one failure.
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					String data = json.getString("data");
					// Data codes 1, 2 and 3 each map to a long toast; any other value adds no
					// toast.
					if ("1".equals(data)) {
						showLong("异常");
					} else if ("2".equals(data)) {
						showLong("号码不存在!");
					} else if ("3".equals(data)) {
						showLong("号码格式错误!");
					}
				}
				// handleException picks one of the overrides below according to the kind of
				// exception passed in.
				new HttpExceptionHandler() {

					@Override
					protected void onServerException(
							HttpServerException tr,
							HttpServerException.ServerException exception, HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException tr,
							HttpNetException.NetException exception) {
						LogUtil.e(TAG, "onNetException");
						// Network failures other than these three kinds are logged but show no
						// message.
						if (exception == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (exception == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (exception == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					// Informational statuses are ignored, so no message is shown for them.
					@Override
					protected void onInfoException(int statusCode) {
					}

					@Override
					protected void onClientException(
							HttpClientException tr, HttpClientException.ClientException exception) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(httpException);
			}
		});
	}
	/**
	 * Long-duration toast helper used for the data-code messages in onFailure.
	 */
	public void showLong(String info){
		ToastUtils.showLong(this, info);
	}
}
