/*
 * Runs one questionnaire page: it reads the shared QuestionBean from the hosting SelfTestActivity
 * and sends a request when the submit button is clicked. setListener relies on the views that
 * findViews assigns, so findViews must run first. SubmitData shows a progress bar and runs an
 * asynchronous GET through HttpAsyncExcutor. A response whose status is 0 opens
 * SelfCheckResultActivity with the returned data, and failures become user messages according to
 * the exception type. getDataStr separately builds a coded answer string from a QuestionBean.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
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
import com.dornevio.customer.pec.ui.activity.SelfTestActivity;
import com.dornevio.customer.pec.ui.activity.selfcheck.SelfCheckResultActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.ToastUtils;

public class WorkTypeFragment extends BaseFragment implements
		BaseSelectPopupWindow.SelectResult {
	private TextView txt_title;
	private TextView tv_worktype;

	private RelativeLayout rl_worktype;
	private Button bt_submitQuestions;

	private ProgressBar progressBar;

	/**
	 * Shared client from CustomHttpClient.getInstance, obtained in findViews with the application
	 * context rather than the activity; it must be set before SubmitData runs.
	 */
	private CustomHttpClient client;
	/**
	 * One executor per fragment instance, used for every submission.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

	private QuestionBean qb;
	private ViewPager mViewPager;
	
	private SelfTestActivity activity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.e("meridian", "WorkTypeCreate");
		// The cast throws ClassCastException if any activity other than SelfTestActivity hosts
		// this fragment; qb is read from it once here and is used later by the submit click.
		activity = (SelfTestActivity) getActivity();
		qb = activity.getQb();
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void setListener() {
		// Both views use this fragment as their click listener.
		rl_worktype.setOnClickListener(this);
		bt_submitQuestions.setOnClickListener(this);
	}

	@Override
	protected void findViews(View view) {
		// The pager is looked up in the activity's layout, not in the fragment's inflated view, so
		// it is found only if the activity's content contains R.id.id_vp.
		mViewPager=(ViewPager) getActivity().findViewById(R.id.id_vp);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setText("工作性质");
		rl_worktype = (RelativeLayout) view.findViewById(R.id.rl_worktype);
		tv_worktype = (TextView) view.findViewById(R.id.tv_worktype);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
		client = CustomHttpClient.getInstance(getActivity()
				.getApplicationContext());

		bt_submitQuestions = (Button) view
				.findViewById(R.id.bt_submitQuestions);
	}

	@Override
	protected int loadView() {
		return R.layout.fragment_selftest_worktype;
	}

	@Override
	public void onKeyEv(View v) {
		// Only the submit button id has a case; rl_worktype or any other view does nothing here.
		switch (v.getId()) {
		case R.id.bt_submitQuestions:
			// The toast shows qb's snore and work-pressure answers before the request is sent; qb
			// stays null until onActivityCreated has run.
			ToastUtils.showShort(getActivity(), qb.getTv_isSnore()+"工作压力"+qb.getTv_workpressure());
			SubmitData();
			break;
		}
	}

	/** 提交方法 */
	private void SubmitData() {
		// The request is a GET with a single fixed questionnaireId parameter; none of qb's answers
		// are sent with it.
		Request req=null;
		
		try {
			req = new Request("http://api.example/engine/newhm/queryAssessmentList.action").setMethod(
			        HttpMethod.Get).addParam("questionnaireId", "616");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		LogUtil.i("text", "请求=="+req);

		// 请求
		show(progressBar);
		// The callbacks run after the request finishes, by which time the fragment may be detached
		// and getActivity() may return null; a result is then not opened.
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				// The progress bar shown before execute is hidden first, whatever the response
				// body holds.
				hide(progressBar);
				LogUtil.i("text", "onSuccess==" + res.getString());
				String jsonStr = res.getString();
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					// fastjson's getIntValue yields 0 when "status" is absent, so a body without
					// that key is treated like status 0 and also opens the result screen.
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					if (statusCode == 0 && getActivity() != null) {
						// 返回成功之后跳转到结果页面
						Intent intent = new Intent(getActivity()
								.getApplicationContext(), SelfCheckResultActivity.class);
						// The raw "data" value is passed as a string under the key questionResult
						// for SelfCheckResultActivity to parse; a non-zero status ends here with
						// no message.
						intent.putExtra("questionResult", data);
						startActivity(intent);
					}
				}

			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Each kind of failure is routed to one of the overrides below, and each override
				// logs it and shows a message through showInfo.
				new HttpExceptionHandler()
				{

					@Override
					protected void onServerException(
							HttpServerException e,
							HttpServerException.ServerException type,
							HttpStatus status)
					{
						LogUtil.e(TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(
							HttpNetException e,
							HttpNetException.NetException type)
					{
						LogUtil.e(TAG, "onNetException");
						// Only these three network types produce a message; any other NetException
						// is logged without telling the user.
						if(type == HttpNetException.NetException.NetworkError)
						{
							showInfo("无可用网络");
						}
						else if(type == HttpNetException.NetException.UnReachable)
						{
							showInfo("服务器不可访问"
									+ "(或网络不稳定)");
						}
						else if(type==HttpNetException.NetException.NetworkDisabled)
						{
							showInfo("该网络类型已被设置禁用");
						}
						
					}

					@Override
					protected void onInfoException(
							int status)
					{
						LogUtil.e(TAG, "onInfoException--statusCode"
								+ status);
						showInfo("提交失败");
					}

					@Override
					protected void onClientException(
							HttpClientException e,
							HttpClientException.ClientException type)
					{
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}
					
				}.handleException(e);
			}

		});

	}

	/**
	 * This fragment ignores any selection reported by a popup.
	 */
	@Override
	public void result(int type, String result) {
	}

	@Override
	public void onDestroy() {
		// After this, a callback still pending from SubmitData passes null to hide.
		progressBar = null;
		super.onDestroy();
	}

	/**
	 * Builds one string of questionnaire entries, each written as a fixed numeric code, then
	 * ",,,", then a value from qb, with no separator between entries. For example, if
	 * getTv_height() returns "170" and getTv_theweight() returns "60", the result starts
	 * "1000000001,,,1701000000002,,,60"; a null value appears as the text "null".
	 */
	public String getDataStr(QuestionBean qb) {
		String Age = "1000000001" + ",,," + qb.getTv_height();
		String Sex = "1000000002" + ",,," + qb.getTv_theweight();
		String MaritalStatus = "1000000003" + ",,," + qb.getTv_height();
		String Height = "1000000004" + ",,," + qb.getTv_height();
		String Weight = "1000000005" + ",,," + qb.getTv_height();
		String Education = "1000000006" + ",,," + qb.getTv_height();
		String City = "1000000007" + ",,," + qb.getTv_height();
		String TranportationTime = "2000000001" + ",,," + qb.getTv_height();
		String SleepQuality = "2000000002" + ",,," + qb.getTv_height();
		String SleepDeprivation = "2000000003" + ",,," + qb.getTv_height();
		String SleepSelfRate = "2000000004" + ",,," + qb.getTv_height();
		String SleepInsufficiency = "2000000005" + ",,," + qb.getTv_height();
		String JobNature = "2000000006" + ",,," + qb.getTv_height();
		String WorkPressure = "3000000001" + ",,," + qb.getTv_height();
		String WorkStress = "3000000002" + ",,," + qb.getTv_height();
		String ExerciseAmount = "3000000003" + ",,," + qb.getTv_height();
		String ExerciseDuration = "3000000004" + ",,," + qb.getTv_height();
		String ExerciseIntentity = "4000000001" + ",,," + qb.getTv_height();
		String FitnessEffect = "4000000002" + ",,," + qb.getTv_height();
		String FitnessMode = "4000000003" + ",,," + qb.getTv_height();

		String movingMode = "4000000004" + ",,," + qb.getTv_height();

		String panAge = "5000000001" + ",,," + qb.getTv_height();
		String IsStand = "5000000006" + ",,," + qb.getTv_height();

		String IsSnore = "6000000001" + ",,," + qb.getTv_height();

		String isCheck = "5000000005" + ",,," + qb.getTv_height();
		String createMirean = "5000000002" + ",,," + qb.getTv_height();
		String IsFriends = "5000000003" + ",,," + qb.getTv_height();
		String IsCrowded = "5000000004" + ",,," + qb.getTv_height();

		String selfCheckFrequency = "6000000002" + ",,," + qb.getTv_height();
		String selfWill = "6000000003" + ",,," + qb.getTv_height();
		String serviceService = "6000000004" + ",,," + qb.getTv_height();
		String servicePackageTime = "8000000001" + ",,," + qb.getTv_height();
		String isUseInternet = "8000000002" + ",,," + qb.getTv_height();
		String isExpectService = "8000000003" + ",,," + qb.getTv_height();
		String expectFunction = "8000000004" + ",,," + qb.getTv_height();
		String isPay = "8000000005" + ",,," + qb.getTv_height();
		String payPrice = "8000000006" + ",,," + qb.getTv_height();

		String mood = "8000000007" + ",,," + qb.getTv_height();
		String pregrant = "8000000008" + ",,," + qb.getTv_height();
		String breastHistory = "8000000009" + ",,," + qb.getTv_height();
		String ExerciseHabit = "8000000010" + ",,," + qb.getTv_height();
		String extra = "9000000001" + ",,," + qb.getTv_height();

		// Entries are joined in the order written here, which is not ascending code order:
		// 5000000006 comes before 6000000001, which comes before 5000000005.
		return Age + Sex + MaritalStatus + Height + Weight + Education + City
				+ TranportationTime + SleepQuality + SleepDeprivation
				+ SleepSelfRate + SleepInsufficiency + JobNature + WorkPressure
				+ WorkStress + ExerciseAmount + ExerciseDuration
				+ ExerciseIntentity + FitnessEffect + FitnessMode + movingMode
				+ panAge + IsStand + IsSnore + isCheck + createMirean
				+ IsFriends + IsCrowded + selfCheckFrequency + selfWill
				+ serviceService + servicePackageTime + isUseInternet
				+ isExpectService + expectFunction + isPay + payPrice + mood
				+ pregrant + breastHistory + ExerciseHabit + extra;

	}

}
