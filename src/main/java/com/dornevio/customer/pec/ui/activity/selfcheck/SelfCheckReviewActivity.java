/*
 * Shows a summary of a finished self-check questionnaire and lets the user ask the server to build
 * an assessment report from it. findViews reads the questionnaire id, a first-login flag and a
 * serializable list of PreviewBean from the launching intent and indexes the beans by item id in
 * hashMap. getData depends on that map, so findViews must run first; it looks up fixed item ids
 * and appends one row per answer to each section layout through addView. Tapping the right-hand
 * text posts to createAssessmentReport, and only a status of 0 chains into getResult. getResult
 * queries the report and, when data comes back, hands it to SelfCheckResultActivity and closes
 * this screen.
 */
package com.dornevio.customer.pec.ui.activity.selfcheck;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.PreviewBean;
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

import java.util.HashMap;
import java.util.List;

public class SelfCheckReviewActivity extends BaseActivity {

	private ImageView btn_return;
	private TextView txt_title;
	private ImageView iv_right;

	private TextView tv_right;

	private CustomHttpClient client;

	/**
	 * One executor is shared by the submit request and the follow-up query.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	/**
	 * Item id to answer, filled once in findViews and only read afterwards.
	 */
	private HashMap<String, PreviewBean> hashMap;
	private LinearLayout ll_result_fill;
	private TextView tv_assessmenttime;
	private TextView tv_warm_warning;
	/**
	 * Sent as the only parameter of both server requests.
	 */
	private String questionnaireId;
	/**
	 * Not used on this screen; it is forwarded unchanged to the result screen.
	 */
	private String firstLogin;

	@Override
	protected void findViews() {
		// All inputs come from the intent. If the PreviewBeans extra is missing, the for loop
		// below throws a NullPointerException.
		questionnaireId = getIntent().getStringExtra("questionnaireId");
		firstLogin = getIntent().getStringExtra("firstLogin");
		List<PreviewBean> PreviewBeans = (List<PreviewBean>) getIntent()
				.getSerializableExtra("PreviewBeans");
		hashMap = new HashMap<String, PreviewBean>();
		for (PreviewBean previewBean : PreviewBeans) {
			// When two beans share an item id, the one that comes later in the list replaces the
			// earlier one.
			hashMap.put(previewBean.getItemId(), previewBean);
		}
		LogUtil.i("SelfCheckReviewActivity",
				PreviewBeans.size() + "");
		btn_return = (ImageView) findViewById(R.id.btn_return);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("健康情况汇总");

		// The right icon is set but then hidden, so the right-hand text is the only visible action
		// in the title bar.
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.open_health_manage);
		iv_right.setVisibility(View.GONE);

		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("生成评估");
		// This client instance is passed to every asyncExcutor.execute call made by this screen.
		client = CustomHttpClient.getInstance(getApplicationContext());

		/**
		 * 健康指导建议集合
		 */
		ll_result_fill = (LinearLayout) findViewById(R.id.ll_result_fill);

		tv_assessmenttime = (TextView) findViewById(R.id.tv_assessmenttime);

		tv_warm_warning = (TextView) findViewById(R.id.tv_warm_warning);

	}

	@Override
	protected void setListener() {
		tv_right.setOnClickListener(this);
		btn_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// Each section's rows are appended in call order, so the order of the addView calls below
		// is the order shown. Every hashMap.get result is dereferenced directly; each of these
		// item ids must be in the intent's list or a NullPointerException is thrown. item0000093
		// is the only one checked for absence.
		LinearLayout base=(LinearLayout)findViewById(R.id.base);//基本信息
		LinearLayout work=(LinearLayout)findViewById(R.id.work);//工作压力
		LinearLayout layout=(LinearLayout)findViewById(R.id.sport);//运动
		LinearLayout sleep=(LinearLayout)findViewById(R.id.sleep);//睡眠
		LinearLayout wine=(LinearLayout)findViewById(R.id.wine);//饮酒
		LinearLayout diet=(LinearLayout)findViewById(R.id.diet);//饮食
		LinearLayout smoke=(LinearLayout)findViewById(R.id.smoke);//吸烟
		LinearLayout self=(LinearLayout)findViewById(R.id.self);//自我检测
		LinearLayout family=(LinearLayout)findViewById(R.id.family);//遗传史
		TextView tv_sport=(TextView)findViewById(R.id.tv_sport);
		TextView tv_self=(TextView)findViewById(R.id.tv_self);
		TextView tv_family=(TextView)findViewById(R.id.tv_family);

		//基本信息
		addView( base,"您的身高："+hashMap.get("item0000001").getVal()+"cm", hashMap.get("item0000001").getResultCode());
		// Some rows show getVal with a unit appended. Others show getHealthShowValue, which is
		// used as already formatted text.
		addView( base,"您的体重："+hashMap.get("item0000002").getVal()+"kg", hashMap.get("item0000002").getResultCode());
		addView( base,"您适宜的体重："+hashMap.get("item0000086").getHealthShowValue()+"kg", hashMap.get("item0000086").getResultCode());
		addView( base,"您的体重指数："+hashMap.get("item0000003").getVal(), hashMap.get("item0000003").getResultCode());

		//工作压力
		addView(work, "您每周工作"+hashMap.get("item0000087").getVal()+"天", hashMap.get("item0000087").getResultCode());
		addView(work, hashMap.get("item0000088").getHealthShowValue(), hashMap.get("item0000088").getResultCode());
		addView(work, "您每天工作"+hashMap.get("item0000089").getVal()+"小时", hashMap.get("item0000089").getResultCode());
		addView(work, "您每天坐着工作"+hashMap.get("item0000090").getVal()+"小时", hashMap.get("item0000090").getResultCode());
		addView(work, hashMap.get("item0000091").getHealthShowValue(), hashMap.get("item0000091").getResultCode());
		addView(work, hashMap.get("item0000092").getHealthShowValue(), hashMap.get("item0000092").getResultCode());
		// With no item0000093, the sport heading is hidden and its layout stays empty. When
		// item0000093 is present, item0000094 is assumed to be present as well.
		if(hashMap.get("item0000093")==null)tv_sport.setVisibility(View.GONE);//运动隐藏
		else {
			addView(layout, hashMap.get("item0000093").getHealthShowValue(), hashMap.get("item0000093").getResultCode());
			addView(layout, "每天静坐时间："+hashMap.get("item0000094").getHealthShowValue(), hashMap.get("item0000094").getResultCode());
		}

		//睡眠信息
		addView(sleep, "您每天睡眠"+hashMap.get("item0000026").getVal()+"小时", hashMap.get("item0000026").getResultCode());
		addView(sleep, "您打鼾："+hashMap.get("item0000027").getHealthShowValue(), hashMap.get("item0000027").getResultCode());
		addView(sleep, "您每周休息"+hashMap.get("item0000028").getHealthShowValue(), hashMap.get("item0000028").getResultCode());
		addView(sleep, "您的工作压力"+hashMap.get("item0000029").getHealthShowValue(), hashMap.get("item0000029").getResultCode());

		//饮酒
		addView(wine, hashMap.get("item0000011").getHealthShowValue(), hashMap.get("item0000011").getResultCode());

		//吸烟
		if (!"".equals(hashMap.get("item0000008").getHealthShowValue())) {
			addView(smoke,"您"+hashMap.get("item0000008").getHealthShowValue(), hashMap.get("item0000008").getResultCode());
		}
		if (!"".equals(hashMap.get("item0000008").getVal())&&("1".equals(hashMap.get("item0000008").getResultCode()))) {
			addView(smoke,"您的吸烟指数是"+hashMap.get("item0000008").getVal(), hashMap.get("item0000008").getResultCode());
		}
		// The passive-smoking row is always added, whatever item0000008 contained.
		addView(smoke, "一周内，您平均有几天被动吸烟超过15分钟："+hashMap.get("item0000010").getHealthShowValue(), hashMap.get("item0000010").getResultCode()
				);

		//饮食信息
		addView(diet, "早餐每周："+hashMap.get("item0000013").getHealthShowValue(), hashMap.get("item0000013").getResultCode());
		addView(diet, "夜宵每周："+hashMap.get("item0000014").getHealthShowValue(), hashMap.get("item0000014").getResultCode());
		addView(diet, "主食每天："+hashMap.get("item0000015").getHealthShowValue(), hashMap.get("item0000015").getResultCode());
		addView(diet, "肉类每天："+hashMap.get("item0000016").getHealthShowValue(), hashMap.get("item0000016").getResultCode());
		addView(diet, "蔬菜水果每天："+hashMap.get("item0000017").getHealthShowValue(), hashMap.get("item0000017").getResultCode());
		addView(diet, "油炸食品每天："+hashMap.get("item0000018").getHealthShowValue(), hashMap.get("item0000018").getResultCode());
		addView(diet, "腌制食品："+hashMap.get("item0000019").getHealthShowValue(), hashMap.get("item0000019").getResultCode());
		addView(diet, "奶油糕点："+hashMap.get("item0000020").getHealthShowValue(), hashMap.get("item0000020").getResultCode());
		// The salty-food row is skipped when its val is an empty string.
		if (!"".equals(hashMap.get("item0000021").getVal())) {
			addView(diet, "较咸食品："+hashMap.get("item0000021").getHealthShowValue(), hashMap.get("item0000021").getResultCode());
		}
		addView(diet, "热烫饮食："+hashMap.get("item0000022").getHealthShowValue(), hashMap.get("item0000022").getResultCode());
		
		addView(diet, "您每周在外就餐："+hashMap.get("item0000023").getHealthShowValue(), 
				hashMap.get("item0000023").getResultCode()
				);

		/**
		 * 如果自我检测为空时，隐藏该模块
		 */
		if ("".equals(getIntent().getStringExtra("diseases"))) {
			tv_self.setVisibility(View.GONE);
		}else{
			addView(self, "您患有："+ 
					getIntent().getStringExtra("diseases"), "1"
					);
		}

		/**
		 * 如果遗传史为空时，隐藏该模块
		 */
		if ("".equals(getIntent().getStringExtra("families"))) {
			// The family history row follows the same rule: an empty string hides the heading, any
			// other value is shown once as an alert.
			tv_family.setVisibility(View.GONE);
		}else{
			addView(family, "您（祖父/祖母/外祖父/外祖母/父/母/兄/弟/姐/妹）："+ 
					getIntent().getStringExtra("families"), "1"
					);
		}
	}

	/**
	 * Inflates one summary row without a parent and appends it to the end of baseview. An isalert
	 * of exactly "1" gives the row the alert icon background and orange text (RGB 255,174,66). Any
	 * other value, including null, keeps the layout's default look.
	 */
	public void addView(LinearLayout baseview,String text,String isalert) {
		LinearLayout item_selfcheckresult_subitem = (LinearLayout) LayoutInflater
				.from(SelfCheckReviewActivity.this).inflate(
						R.layout.item_selfcheckreview_subitem, null);
		ImageView review_icon=(ImageView)item_selfcheckresult_subitem.findViewById(R.id.review_icon);
		TextView review_text=(TextView)item_selfcheckresult_subitem.findViewById(R.id.review_text);
		if("1".equals(isalert)){
			review_icon.setBackgroundResource(R.drawable.selfcheck_review_alert);
			review_text.setTextColor(Color.rgb(255, 174, 66));
		}
		review_text.setText(text);
		baseview.addView(item_selfcheckresult_subitem);
	}

	@Override
	protected int loadView() {
		return R.layout.activity_selfcheck_review;
	}

	@Override
	public void onKeyEv(View v) {
		// Handles the two views that setListener registers with this activity as the listener.
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.tv_right:
			SubmitData();
			break;
		}
	}

	/**
	 * Posts questionnaireId to ask the server to build the report. The loading indicator shown
	 * here is hidden by whichever callback runs, success or failure.
	 */
	private void SubmitData() {
		Request req = new Request(
				"https://api.example/App_Engine/newhm/createAssessmentReport.action")
		.setMethod(HttpMethod.Post)
		.addParam("questionnaireId",questionnaireId);
		LogUtil.i("text", "请求==" + req);
		showLoading();

		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				String str = res.getString();
				LogUtil.i("text", "json===" + str);
				// The body is parsed with fastjson. A null body ends the request after the loading
				// indicator is hidden, with no message.
				if(str!=null){
					JSONObject jsData = JSON.parseObject(str);
					int mStatus = jsData.getIntValue("status");
					jsData.getString("data");
					// Only status 0 continues to getResult. Any other status in a successful
					// response ends here without a message.
					if (mStatus==0) {
						getResult();
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hideLoading();
				// handleException(e) sends the failure to exactly one of the four overrides below,
				// chosen by the kind of exception.
				new HttpExceptionHandler() {

					@Override
					protected void onServerException(HttpServerException e,
							HttpServerException.ServerException type, HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException type) {
						LogUtil.e(TAG, "onNetException");
						// A network exception type other than these three shows no message.
						if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (type == com.dornevio.customer.pec.http.exception.HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int status) {
						LogUtil.e(TAG, "onInfoException--statusCode"+status);
						// Reads the body from the enclosing onFailure's response and picks a
						// message from its data field. Each of the two recognized codes has its
						// own message; any other code, or a null body, shows the generic failure
						// text.
						String str=res.getString();
						if(str!=null){
							JSONObject jsData = JSON.parseObject(str);
							String data = jsData.getString("data");
							if("240005".equals(data)){
								showInfo("评估已生成");
							}else if("240003".equals(data)){
								showInfo("没找到该问卷ID对应的问卷,无法生成评估");
							}else{
								showInfo("提交失败");
							}
						}else{
							showInfo("提交失败");
						}
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(e);
			}
		});
	}

	/**
	 * Fetches the assessment for the same questionnaireId. It is reached only after a successful
	 * submit.
	 */
	private void getResult() {
		Request req = new Request(
				"https://api.example/App_Engine/newhm/queryAssessmentList.action")
		.setMethod(HttpMethod.Post)
		.addParam("questionnaireId",questionnaireId);
		LogUtil.i("text", "请求==" + req);
		showLoading();

		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				String str = res.getString();
				LogUtil.i("text", "json===" + str);
				if(str!=null){
					JSONObject jsData = JSON.parseObject(str);
					int mStatus = jsData.getIntValue("status");
					String data= jsData.getString("data");
					// Navigation needs both status 0 and a non-null data string. Otherwise the
					// call ends after hiding the loading indicator, with no message.
					if (mStatus==0&&data!=null) {
						data= jsData.getString("data");
						if(mStatus==0){
							Intent intent = new Intent(
									getApplicationContext(),
									SelfCheckResultActivity.class);
							// The raw JSON text of data is passed as "questionResult", and
							// firstLogin is passed through. finish() then removes this screen, so
							// pressing back does not return here.
							intent.putExtra("questionResult", data);
							intent.putExtra("firstLogin", firstLogin);
							startActivity(intent);
							finish();
						}
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hideLoading();
				new HttpExceptionHandler() {

					@Override
					protected void onServerException(HttpServerException e,
							HttpServerException.ServerException type, HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException type) {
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
					protected void onInfoException(int status) {
						LogUtil.e(TAG, "onInfoException--statusCode"+status);
						// Unlike the submit handler, every info status here shows the same generic
						// failure text without reading the body.
						showInfo("提交失败");
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(e);
			}
		});
	}
}
