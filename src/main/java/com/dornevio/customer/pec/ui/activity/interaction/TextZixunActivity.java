/*
 * Lets the user send a written consultation to a doctor, then opens a result screen. getData reads
 * a Doctor from the launching intent, records the current time and fills the header labels; it
 * depends on findViews having already assigned those views. Tapping the right-hand icon checks
 * both text fields, asks for confirmation, then sends an asynchronous POST with the doctor id, the
 * stored userId and the text. On success the same doctor, topic, content and time go to
 * ZixunResultActivity; on failure each kind of exception is turned into a short message through
 * showInfo.
 */
package com.dornevio.customer.pec.ui.activity.interaction;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Doctor;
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
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文字咨询
 */
public class TextZixunActivity extends BaseActivity implements View.OnClickListener {
	private CustomHttpClient client;
	private EditText et_topic, et_zhengzhuang;
	private ImageView iv_right;
	private TextView tv_doctor, tv_time, tv_title;
	/**
	 * Set once in getData and reused in the result bundle, so the time shown on this screen and
	 * the time forwarded always match.
	 */
	private String sendTimeStr;

	private String doctorId;
	private int did;
	private int type;
	private Doctor doctor;
	/**
	 * One executor per activity instance, used only for the submit request.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

	@Override
	protected void findViews() {
		et_topic = getView(R.id.et_topic);
		iv_right = getView(R.id.iv_right);
		tv_title = getView(R.id.txt_title);
		tv_time = getView(R.id.tv_time);
		tv_doctor = getView(R.id.tv_doctor);
		et_zhengzhuang = getView(R.id.et_zhengzhuang);

		// The header's right icon acts as the submit button, and the back button shares the same
		// listener; onKeyEv tells them apart by view id.
		show(iv_right);
		iv_right.setImageResource(R.drawable.wancheng);
		iv_right.setOnClickListener(this);
		getView(R.id.btn_return).setOnClickListener(this);

		// The client is obtained with the application context rather than the activity.
		client = CustomHttpClient.getInstance(getApplicationContext());
	}

	/**
	 * Formats the current time to the minute, with no seconds, in the device's default time zone;
	 * a new formatter is built on every call.
	 */
	private String getDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = formatter.format(new Date());
		return date;
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getData() {
		if (getIntent() != null) {
			// Precondition: the intent must carry a "bundle" extra holding a Doctor under
			// "doctor"; nothing here handles their absence.
			Bundle bundle = getIntent().getBundleExtra("bundle");
			doctor = (Doctor) bundle.getSerializable("doctor");
			type = bundle.getInt("type", 1);
			doctorId = doctor.getDoctorId();
			did = doctor.getHospitalId();
			// The time is taken when the screen opens, not when the user submits, so a slow user
			// still gets the opening time.
			sendTimeStr = getDate();

			tv_time.setText("咨询时间：" + sendTimeStr);
			tv_doctor.setText("已选医生：" + doctor.getDoctorName());
			tv_title.setText("我要咨询");
		}
	}

	@Override
	protected int loadView() {
		return R.layout.text_zixun;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish(true);
			break;
		case R.id.iv_right:
			// Both fields are trimmed, so input made only of spaces counts as empty; the topic is
			// checked first, so only one message appears per tap.
			final String content = et_zhengzhuang.getText().toString().trim();
			final String topic = et_topic.getText().toString().trim();
			if (TextUtils.isEmpty(topic)) {
				showInfo("请填写主题");
				return;
			}
			if (TextUtils.isEmpty(content)) {
				showInfo("请填写症状信息");
				return;
			}

			// The request is sent only on the positive button; the negative button just closes the
			// dialog.
			DialogUtils.newYesNoDialog(this, "提示", "确定提交吗",
					android.R.drawable.ic_dialog_info, "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							case DialogInterface.BUTTON_POSITIVE:
								// Falls back to an empty string when no userId is stored, and that
								// empty value is still sent.
								String userId = SettingUtils
										.getSharedPreferences(
												TextZixunActivity.this
														.getApplicationContext(),
												"userId", "");

								Request req = null;
								try {
									// Sent as POST parameters; the three fixed codes are the same
									// on every submission and only doctorId, userId, topic and
									// text vary.
									req = new Request(
											"https://api.example/app_engine/guidance/addGuidanceTopic.action")
											.setMethod(HttpMethod.Post)
											.addParam("doctorId", doctorId)
											.addParam("userId", userId + "")
											.addParam("topicTitle", topic)
											.addParam("topicText", content)
											.addParam("guidanceType", "1")
											.addParam("guidanceModel", "3")
											.addParam("sender", "1");
								} catch (Exception e) {
									e.printStackTrace();
								}
								LogUtil.i("text", "请求==" + req);
								asyncExcutor.execute(client, req,
										new HttpResponseHandler() {

											@SuppressLint("NewApi")
											@Override
											protected void onSuccess(
													Response res,
													HttpStatus status,
													NameValuePair[] headers) {
												LogUtil.i("text", "onSuccess=="
														+ res);
												// Forwards the topic and content captured at tap
												// time, together with the doctor and sendTimeStr
												// fields read in getData.
												Bundle bundle = new Bundle();
												bundle.putSerializable("doctor",
														doctor);
												bundle.putString("content",
														content);
												bundle.putString("topic", topic);
												bundle.putString(
														"sendTimeStr",
														sendTimeStr);
												Intent intent = new Intent(
														getApplicationContext(),
														ZixunResultActivity.class);
												intent.putExtra("bundle",
														bundle);
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(intent);
											}

											@Override
											protected void onFailure(
													Response res,
													HttpException e, int status) {
												// The handler sorts the exception into one of four
												// callbacks by kind, and each callback shows one
												// message.
												new HttpExceptionHandler() {
													@Override
													protected void onServerException(
															HttpServerException e,
															HttpServerException.ServerException type,
															HttpStatus status) {
														LogUtil.e(TAG,
																"onServerException");
														TextZixunActivity.this
																.showInfo("服务暂时不可用");
													}

													@Override
													protected void onNetException(
															HttpNetException e,
															HttpNetException.NetException type) {
														LogUtil.e(TAG,
																"onNetException");
														// Any NetException type other than the three checked
														// here only logs and shows the user nothing.
														if (type == HttpNetException.NetException.NetworkError) {
															TextZixunActivity.this
																	.showInfo("无可用网络");
														} else if (type == HttpNetException.NetException.UnReachable) {
															TextZixunActivity.this
																	.showInfo("服务器不可访问(或网络不稳定)");
														} else if (type == HttpNetException.NetException.NetworkDisabled) {
															TextZixunActivity.this
																	.showInfo("该网络类型已被设置禁用");
														}
													}

													@Override
													protected void onInfoException(
															int status) {
														// Receives only a status code, which is logged; the
														// user sees a general failure message.
														LogUtil.e(TAG,
																"onInfoException--statusCode"
																		+ status);
														TextZixunActivity.this
																.showInfo("提交失败");
													}

													@Override
													protected void onClientException(
															HttpClientException e,
															HttpClientException.ClientException type) {
														LogUtil.e(TAG,
																"onClientException");
														TextZixunActivity.this
																.showInfo("客户端有异常");
													}
												}.handleException(e);
											}
										});
								break;
							}
						}
					}).show();

			break;
		}
	}
}
