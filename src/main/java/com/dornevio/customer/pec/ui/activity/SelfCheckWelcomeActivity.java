/*
 * Lets the user open a health questionnaire, a second questionnaire and an assessment report,
 * choosing what each entry does from a status the server returns. Every onResume calls
 * getSelfCheckData, which writes qStatus, questionnaireId and isTcm and shows or hides the
 * assessment and second-questionnaire rows. The click handler reads those fields later. A click
 * that comes before the first response sees qStatus "0", a null questionnaireId and isTcm false.
 * getAnswer and getAssessmentData send the stored questionnaireId and open the next screen only on
 * a response with status 0. Every request goes through asyncExcutor using the client created in
 * findViews.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.HealthBlog;
import com.dornevio.customer.pec.bean.selfcheck.AnswerBean;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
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
import com.dornevio.customer.pec.ui.activity.selfcheck.SelfCheckResultActivity;
import com.dornevio.customer.pec.ui.activity.selfcheck.TCMActivity;
import com.dornevio.customer.pec.util.common.SelfTestUtil;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfCheckWelcomeActivity extends BaseActivity {
	private static final String TAG = "HealthLog";
	private List<HealthBlog> healthBlogs = new ArrayList<HealthBlog>();
	private ImageView btn_return;
	private TextView txt_title;
	private LinearLayout ll_selfcheck,ll_selfcheck_tcm, ll_assessment;
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private ImageView devider;
	/**
	 * Starts as "0" so that, until the status response arrives, the questionnaire row opens a
	 * blank questionnaire. It holds the server's hmStatus string unchanged, including null.
	 */
	private String qStatus = "0";
	/**
	 * Created once in findViews and refilled from fetched answers in getAnswer. It is then sent as
	 * an Intent extra, so QuestionBean must be Serializable or Parcelable.
	 */
	private QuestionBean qb;
	/**
	 * Null until a status response with status 0 arrives. It is sent as a request parameter and as
	 * an extra to every screen started from here.
	 */
	private String questionnaireId;
	/**
	 * Set to true only when hmStatus is anything other than "0", "1" or "2", including null.
	 */
	private boolean isTcm;

	@Override
	protected void findViews() {
		qb = new QuestionBean();
		// The three request methods all pass this client to asyncExcutor, so it must exist before
		// onResume sends the first request.
		client = CustomHttpClient.getInstance(this);
		btn_return = (ImageView) findViewById(R.id.btn_return);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("健康评估");
		devider = (ImageView) findViewById(R.id.devider);
		ll_selfcheck = (LinearLayout) findViewById(R.id.ll_selfcheck);
		ll_assessment = (LinearLayout) findViewById(R.id.ll_assessment);
		ll_selfcheck_tcm = (LinearLayout) findViewById(R.id.ll_selfcheck_tcm);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		ll_assessment.setOnClickListener(this);
		ll_selfcheck.setOnClickListener(this);
		ll_selfcheck_tcm.setOnClickListener(this);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.activity_selfcheck_welcome;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.ll_selfcheck:
			// The statuses "1" through "4" fetch saved answers before opening the questionnaire.
			// "0" and any other value, null included, open it blank. For example, qStatus "3"
			// calls getAnswer, while "7" or null reaches the final else and opens SelfTestActivity
			// with only questionnaireId.
			if ("0".equals(qStatus)) {
				Intent intent = new Intent(getApplicationContext(),
						SelfTestActivity.class);
				intent.putExtra("questionnaireId", questionnaireId);
				startActivity(intent);
			} else if ("1".equals(qStatus)) {
				getAnswer();
			} else if ("2".equals(qStatus)) {
				getAnswer();
			} else if ("3".equals(qStatus) || "4".equals(qStatus)) {
				getAnswer();
			} else {
				Intent intent = new Intent(getApplicationContext(),
						SelfTestActivity.class);
				intent.putExtra("questionnaireId", questionnaireId);
				startActivity(intent);
			}
			break;
		case R.id.ll_selfcheck_tcm:
			// The intent is built every time, but it is started only when the last status response
			// set isTcm. Otherwise a prompt is shown.
			Intent intentTcm = new Intent(getApplicationContext(),TCMActivity.class);
			intentTcm.putExtra("questionnaireId", questionnaireId);
			if(isTcm){
				startActivity(intentTcm);
			}else {
				showInfo("请先填写健康调查问卷并生成评估报告");
			}
			break;
		case R.id.ll_assessment:
			// This row is made visible only when the status is not "0", "1" or "2", so a click
			// here normally comes after questionnaireId has been set.
			getAssessmentData();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public boolean checkBaseInfo(QuestionBean qb) {
		boolean flag = true;

		return flag;
	}

	/**
	 * Treats the placeholder choice text as "nothing chosen". In that case it shows a toast built
	 * from that text plus property, and returns false. Any other value, null included, returns
	 * true with no toast.
	 */
	public boolean notDefault(String str, String property) {
		boolean flag = true;
		if ("请选择".equals(str)) {
			ToastUtils.showShort(this, "请选择" + property);
			flag = false;
		}
		return flag;
	}

	/**
	 * Reads the stored userId and asks the server for the user's management status. On a response
	 * with status 0 whose data is present, it updates the routing fields and row visibility.
	 * Failures only show a message and leave the fields unchanged.
	 */
	protected void getSelfCheckData() {

		showLoading();
		// Falls back to "" when no userId is stored, and the request is still sent with that empty
		// value.
		String userId = SettingUtils.getSharedPreferences(this, "userId", "");
		LogUtil.i("userId:" + userId);
		Request req = new Request("http://health.example/app_engine/newhm/getHmManage.action")
				.setMethod(HttpMethod.Post).addParam("userId", userId);

		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				// Hides the spinner before any early return, so a null body does not leave the
				// loading view on screen.
				hideLoading();
				String jsonStr = res.getString();
				LogUtil.i("text", "json===" + jsonStr);
				if (jsonStr == null) {
					return;
				}
				JSONObject json = JSON.parseObject(jsonStr);
				// fastjson's getIntValue returns 0 when "status" is missing, so such a response is
				// handled like a success.
				int statusCode = json.getIntValue("status");
				String data = json.getString("data");

				if (statusCode == 0 && data != null) {

					// data arrives as a JSON string, so it is parsed a second time to read its
					// fields.
					JSONObject parse1 = (JSONObject) JSON.parse(data);
					String hmStatus = parse1.getString("hmStatus");
					// Overwritten even when hmStatus is absent. A null then sends questionnaire
					// clicks to the blank-questionnaire branch.
					qStatus = hmStatus;
					
					// For example, "2" hides the assessment row and divider and clears isTcm,
					// while "3", "4" or null shows them and sets isTcm.
					if("1".equals(hmStatus) || "0".equals(hmStatus) || "2".equals(hmStatus)){
						ll_assessment.setVisibility(View.GONE);
						devider.setVisibility(View.GONE);
						isTcm = false;
					}else{
						ll_assessment.setVisibility(View.VISIBLE);
						devider.setVisibility(View.VISIBLE);
						isTcm = true;
					}
					
					
					questionnaireId = parse1.getString("questionnaireId");
					// The second-questionnaire row is made visible only here, after a successful
					// status response, whatever the status is.
					ll_selfcheck_tcm.setVisibility(View.VISIBLE);
					LogUtil.e("bobo", parse1.getString("hmStatus") + "编号："
							+ parse1.getString("questionnaireId"));
				}

			}

			@Override
			protected void onFailure(Response res, HttpException e,
					int failureType) {
				hideLoading();
				// HttpExceptionHandler sorts the failure into server, network,
				// informational-status or client kinds. Each kind here logs and shows its own
				// message.
				new HttpExceptionHandler() {
					@Override
					protected void onServerException(
							HttpServerException e,
							com.dornevio.customer.pec.http.exception.HttpServerException.ServerException serverExceptionType,
							HttpStatus httpStatus) {
						LogUtil.e(TAG, "onServerException");

						showInfo("服务暂时不可用");

					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException netExcepitonType) {
						LogUtil.e(TAG, "onNetException");
						// NetException values other than these three are only logged, with no
						// message shown.
						if (netExcepitonType == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (netExcepitonType == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (netExcepitonType == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int statusCode) {
						LogUtil.e(TAG, "onInfoException--statusCode"
								+ statusCode);
						showInfo("提交失败");
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException clientExceptionType) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}

				}.handleException(e);

			}
		});

	}

	/**
	 * Asks for the assessment list of the current questionnaireId. On status 0 with data present,
	 * it hands the raw data JSON string to SelfCheckResultActivity as "questionResult", leaving
	 * the parsing to that screen.
	 */
	protected void getAssessmentData() {

		showLoading();
		Request req = new Request("http://health.example/app_engine/newhm/queryAssessmentList.action")
				.setMethod(HttpMethod.Post).addParam("questionnaireId", questionnaireId);
		LogUtil.i("req", "req===" + req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				String jsonStr = res.getString();
				if (jsonStr == null) {
					return;
				}
				JSONObject json = JSON.parseObject(jsonStr);
				int statusCode = json.getIntValue("status");
				String data = json.getString("data");
					if (statusCode == 0 && data != null) {

						String data2 = json.getString("data");
						if (statusCode == 0) {
							Intent intent = new Intent(getApplicationContext(),
									SelfCheckResultActivity.class);
							intent.putExtra("questionResult", data2);
							startActivity(intent);
						}
					}
			
			}

			@Override
			protected void onFailure(Response res, HttpException e,
					int failureType) {
				hideLoading();
				new HttpExceptionHandler() {
					@Override
					protected void onServerException(
							HttpServerException e,
							com.dornevio.customer.pec.http.exception.HttpServerException.ServerException serverExceptionType,
							HttpStatus httpStatus) {
						LogUtil.e(TAG, "onServerException");

						showInfo("服务暂时不可用");

					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException netExcepitonType) {
						LogUtil.e(TAG, "onNetException");
						if (netExcepitonType == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (netExcepitonType == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (netExcepitonType == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int statusCode) {
						LogUtil.e(TAG, "onInfoException--statusCode"
								+ statusCode);
						showInfo("提交失败");
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException clientExceptionType) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}

				}.handleException(e);

			}
		});

	}

	/**
	 * Fetches the saved answers for questionnaireId and opens the questionnaire pre-filled with
	 * them. If the server reports an informational status 1 while qStatus is "1", it opens the
	 * blank questionnaire instead.
	 */
	protected void getAnswer() {

		showLoading();
		Request req = new Request("http://health.example/app_engine/newhm/queryQuestionnaire.action")
				.setMethod(HttpMethod.Post).addParam("questionnaireId",
						questionnaireId);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				String jsonStr = res.getString();
				if (jsonStr == null) {
					return;
				}
				JSONObject json = JSON.parseObject(jsonStr);
				int statusCode = json.getIntValue("status");
				String data = json.getString("data");

				if (statusCode == 0 && data != null) {
					if (statusCode == 0) {
						// Parses the data array into AnswerBean objects, and
						// SelfTestUtil.setDataStr applies them to qb before qb is sent.
						List<AnswerBean> parseArray = JSON.parseArray(data,
								AnswerBean.class);

						SelfTestUtil.setDataStr(qb, parseArray);

						Intent intent = new Intent(getApplicationContext(),
								SelfTestActivity.class);
						intent.putExtra("questionnaireId", questionnaireId);
						// "isAnswer" = "answered" and qStatus travel with qb, so the questionnaire
						// screen receives both the saved answers and the current status.
						intent.putExtra("isAnswer", "answered");
						intent.putExtra("qb", qb);
						intent.putExtra("qStatus", qStatus);
						startActivity(intent);
					}

				}
			}

			@Override
			protected void onFailure(Response res, HttpException e,
					int failureType) {
				hideLoading();
				new HttpExceptionHandler() {
					@Override
					protected void onServerException(
							HttpServerException e,
							com.dornevio.customer.pec.http.exception.HttpServerException.ServerException serverExceptionType,
							HttpStatus httpStatus) {
						LogUtil.e(TAG, "onServerException");

						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException netExcepitonType) {
						LogUtil.e(TAG, "onNetException");
						if (netExcepitonType == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (netExcepitonType == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (netExcepitonType == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int statusCode) {
						// Status 1 together with qStatus "1" is logged as "questionnaire not
						// filled in". It is the only informational status that still leads
						// somewhere, to a blank questionnaire. Any other code shows the generic
						// failure message.
						if (statusCode == 1 && "1".equals(qStatus)) {
							LogUtil.i("Welcome", "没有填写问卷！");
							Intent intent = new Intent(getApplicationContext(),
									SelfTestActivity.class);
							intent.putExtra("questionnaireId", questionnaireId);
							startActivity(intent);

						} else {
							LogUtil.e(TAG, "onInfoException--statusCode"
									+ statusCode);
							showInfo("提交失败");
						}
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException clientExceptionType) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}

				}.handleException(e);

			}
		});

	}

	/**
	 * Reloads the status each time the screen returns to the foreground, for example after the
	 * questionnaire is closed, so routing and row visibility follow the latest server state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getSelfCheckData();
	}

	/**
	 * Same placeholder test as the two-argument overload, but silent: it returns false only for
	 * the placeholder text, with no toast.
	 */
	public boolean notDefault(String str) {
		if ("请选择".equals(str)) {
			return false;
		}
		return true;

	}

	/**
	 * Posts a questionnaire submission with fixed parameter values and only logs the returned data
	 * when status is 0. Its failure handling treats status 1 with qStatus "1" the same way
	 * getAnswer does.
	 */
	protected void submitQuestion() {
		showLoading();
		Request req = new Request("http://192.168.1.38:8080/p/questionnaire/submit")
				.setMethod(HttpMethod.Post)
				.addParam("userId","C00000000000")
				.addParam("paperId","233")
				.addParam("contentList","")
				;

		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
									 NameValuePair[] headers) {
				hideLoading();
				String jsonStr = res.getString();
				if (jsonStr == null) {
					return;
				}
				JSONObject json = JSON.parseObject(jsonStr);
				int statusCode = json.getIntValue("status");
				String data = json.getString("data");
				if (statusCode == 0) {
					LogUtil.i("SlefCheckWelcome",data);
				}


			}

			@Override
			protected void onFailure(Response res, HttpException e,
									 int failureType) {
				hideLoading();
				new HttpExceptionHandler() {
					@Override
					protected void onServerException(
							HttpServerException e,
							com.dornevio.customer.pec.http.exception.HttpServerException.ServerException serverExceptionType,
							HttpStatus httpStatus) {
						LogUtil.e(TAG, "onServerException");

						showInfo("服务暂时不可用");

					}

					@Override
					protected void onNetException(HttpNetException e,
												  HttpNetException.NetException netExcepitonType) {
						LogUtil.e(TAG, "onNetException");
						if (netExcepitonType == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (netExcepitonType == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (netExcepitonType == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int statusCode) {
						if (statusCode == 1 && "1".equals(qStatus)) {
							LogUtil.i("Welcome", "没有填写问卷！");
							Intent intent = new Intent(getApplicationContext(),
									SelfTestActivity.class);
							intent.putExtra("questionnaireId", questionnaireId);
							startActivity(intent);

						} else {
							LogUtil.e(TAG, "onInfoException--statusCode"
									+ statusCode);
							showInfo("提交失败");
						}
					}

					@Override
					protected void onClientException(HttpClientException e,
													 HttpClientException.ClientException clientExceptionType) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}

				}.handleException(e);

			}
		});

	}
}
