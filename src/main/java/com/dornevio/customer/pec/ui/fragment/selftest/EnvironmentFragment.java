/*
 * Drives the environment-exposure page of the self-test questionnaire, which sits inside the
 * activity's ViewPager. Ten rows each open a three-choice dialog ("很少" rarely, "一般" sometimes,
 * "经常" often) and write the 1-based choice into the QuestionBean taken from SelfTestActivity. On
 * submit, the whole bean is serialized into one pipe-separated answer string and posted. A success
 * status starts a second request for the assessment, whose data is handed to
 * SelfCheckResultActivity. In review mode (getNotReview() false) the rows are not clickable and
 * both submit controls just close the activity.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.ViewPager1;

import java.io.UnsupportedEncodingException;

/**
 * 环境调查
 */
public class EnvironmentFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult {

	private TextView txt_title;

	private ImageView btn_return;
	private ImageView iv_right;
	private CustomHttpClient client;
	/**
	 * Executor for both requests in this fragment; each execute call gets its own response
	 * handler.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private LinearLayout root;
	/**
	 * Host activity, cast in findViews. The touch listener, setListener and onKeyEv all
	 * dereference it, so findViews must have run first.
	 */
	private SelfTestActivity activity;
	/**
	 * Answer bean obtained from activity.getQb(). Dialog choices write into it, checkEnvironment
	 * validates it and getDataStr serializes it. Values are code strings such as "1".."3", or
	 * "请选择" ("please select") when unanswered.
	 */
	private QuestionBean qb;
	private Button bt_selfcheck_baseinfo;
	private RelativeLayout rl_oilsmoke;
	private RelativeLayout rl_dust;
	private RelativeLayout rl_paint;
	private RelativeLayout rl_ray;
	private RelativeLayout rl_noise;
	private RelativeLayout rl_hcho;
	private RelativeLayout rl_asbestos;
	private RelativeLayout rl_coal;
	private RelativeLayout rl_wastewater;
	private RelativeLayout rl_metal;
	private TextView tv_oilsmoke;
	private TextView tv_dust;
	private TextView tv_paint;
	private TextView tv_ray;
	private TextView tv_noise;
	private TextView tv_hcho;
	private TextView tv_asbestos;
	private TextView tv_coal;
	private TextView tv_wastewater;
	private TextView tv_metal;
	/**
	 * Pager found through the activity's view tree rather than this fragment's, because the
	 * fragment is one of its pages.
	 */
	private ViewPager1 mViewPager;

	private ScrollView sl_environment;
	private ProgressBar progressBar;
	/**
	 * Sent with both requests. The assessment query reuses it to fetch the result of the
	 * questionnaire just submitted.
	 */
	private String questionnaireId;

	/**
	 * Runs after findViews has assigned qb and the TextViews, and fills each row from the stored
	 * code. For example, a stored "2" shows "一般", and an unanswered value shows "请选择".
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tv_oilsmoke.setText(setCommon(qb.getTv_oilsmoke()));
		tv_dust.setText(setCommon(qb.getTv_dust()));
		tv_paint.setText(setCommon(qb.getTv_paint()));
		tv_ray.setText(setCommon(qb.getTv_ray()));
		tv_noise.setText(setCommon(qb.getTv_noise()));
		tv_hcho.setText(setCommon(qb.getTv_hcho()));
		tv_asbestos.setText(setCommon(qb.getTv_asbestos()));
		tv_coal.setText(setCommon(qb.getTv_coal()));
		tv_wastewater.setText(setCommon(qb.getTv_wastewater()));
		tv_metal.setText(setCommon(qb.getTv_metal()));
	}

	/**
	 * Binds views and reads shared state from the host activity. It also hides or relabels
	 * controls for first-login and review mode.
	 */
	@Override
	protected void findViews(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
		client = CustomHttpClient.getInstance(getActivity()
				.getApplicationContext());

		sl_environment = (ScrollView) view.findViewById(R.id.sl_environment);
		// On every touch the listener re-runs checkEnvironment on the bean and calls
		// setScanScroll(true) when it passes. Returning false leaves the event unconsumed, so the
		// ScrollView still scrolls.
		sl_environment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (activity.checkEnvironment(qb)) {
					mViewPager.setScanScroll(true);
				}
				return false;
			}
		});
		// Assigned after the touch listener is registered. This is still in time because the
		// listener reads it only when a touch arrives.
		activity = (SelfTestActivity) getActivity();
		questionnaireId = activity.getQuestionnaireId();
		qb = activity.getQb();
		mViewPager = (ViewPager1) getActivity().findViewById(R.id.id_vp);
		bt_selfcheck_baseinfo = (Button) view
				.findViewById(R.id.bt_selfcheck_baseinfo);
		// In review mode the button label becomes "关闭报告" ("close report"), matching onKeyEv, where
		// it only finishes the activity.
		if (!activity.getNotReview()) {
			bt_selfcheck_baseinfo.setText("关闭报告");
		}
		root = (LinearLayout) view.findViewById(R.id.baseinfo_root);
		btn_return = (ImageView) view.findViewById(R.id.btn_return);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);

		// 判断是否是首次登陆
		if ("firstLogin".equals(activity.getFirstLogin())) {
			// On first login the right icon switches to a submit image and the bottom button is
			// hidden, leaving iv_right as the only submit control.
			iv_right.setImageResource(R.drawable.btn_tijiao);
			bt_selfcheck_baseinfo.setVisibility(View.GONE);
		}

		rl_oilsmoke = (RelativeLayout) view.findViewById(R.id.rl_oilsmoke);
		rl_dust = (RelativeLayout) view.findViewById(R.id.rl_dust);
		rl_paint = (RelativeLayout) view.findViewById(R.id.rl_paint);
		rl_ray = (RelativeLayout) view.findViewById(R.id.rl_ray);
		rl_noise = (RelativeLayout) view.findViewById(R.id.rl_noise);
		rl_hcho = (RelativeLayout) view.findViewById(R.id.rl_hcho);
		rl_asbestos = (RelativeLayout) view.findViewById(R.id.rl_asbestos);
		rl_coal = (RelativeLayout) view.findViewById(R.id.rl_coal);
		rl_wastewater = (RelativeLayout) view.findViewById(R.id.rl_wastewater);
		rl_metal = (RelativeLayout) view.findViewById(R.id.rl_metal);
		tv_oilsmoke = (TextView) view.findViewById(R.id.tv_oilsmoke);
		tv_dust = (TextView) view.findViewById(R.id.tv_dust);
		tv_paint = (TextView) view.findViewById(R.id.tv_paint);
		tv_ray = (TextView) view.findViewById(R.id.tv_ray);
		tv_noise = (TextView) view.findViewById(R.id.tv_noise);
		tv_hcho = (TextView) view.findViewById(R.id.tv_hcho);
		tv_asbestos = (TextView) view.findViewById(R.id.tv_asbestos);
		tv_coal = (TextView) view.findViewById(R.id.tv_coal);
		tv_wastewater = (TextView) view.findViewById(R.id.tv_wastewater);
		tv_metal = (TextView) view.findViewById(R.id.tv_metal);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setText("环境调查");

	}

	/**
	 * Row listeners are attached only when answers may be edited, so in review mode tapping a row
	 * does nothing. The return and both submit controls are always wired.
	 */
	@Override
	protected void setListener() {
		if (activity.getNotReview()) {
			rl_oilsmoke.setOnClickListener(this);
			rl_dust.setOnClickListener(this);
			rl_paint.setOnClickListener(this);
			rl_ray.setOnClickListener(this);
			rl_noise.setOnClickListener(this);
			rl_hcho.setOnClickListener(this);
			rl_asbestos.setOnClickListener(this);
			rl_coal.setOnClickListener(this);
			rl_wastewater.setOnClickListener(this);
			rl_metal.setOnClickListener(this);
		}
		btn_return.setOnClickListener(this);
		bt_selfcheck_baseinfo.setOnClickListener(this);
		iv_right.setOnClickListener(this);

	}

	/**
	 * Intentionally empty: all data comes from the activity's bean, not from a request made here.
	 */
	@Override
	protected void getData() {

	}

	@Override
	protected int loadView() {
		return R.layout.fragment_selftest_environment;
	}

	/**
	 * Single click dispatcher for every control registered with this fragment as listener.
	 */
	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			// Goes back one page. On the first page this asks for index -1, which is then handled
			// by the pager's own bounds behaviour.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;

		// Review mode only closes the activity. Otherwise nothing is sent unless checkEnvironment
		// accepts the bean, so an incomplete form stays on screen.
		case R.id.iv_right:
			if (!activity.getNotReview()) {
				activity.finish();
				return;
			}
			if (activity.checkEnvironment(qb)) {
				String answerStr = getDataStr(qb);
				submitQueston(answerStr);
			}
			break;

		// Behaves exactly like iv_right; either control can submit depending on which one the
		// first-login branch left visible.
		case R.id.bt_selfcheck_baseinfo:
			if (!activity.getNotReview()) {
				activity.finish();
				return;
			}
			if (activity.checkEnvironment(qb)) {
				String answerStr = getDataStr(qb);
				submitQueston(answerStr);
			}
			break;

		case R.id.rl_oilsmoke:
			setOilsmoke(tv_oilsmoke);
			break;

		case R.id.rl_dust:
			setDust(tv_dust);
			break;

		case R.id.rl_paint:
			setPaint(tv_paint);
			break;

		case R.id.rl_ray:
			setRay(tv_ray);
			break;

		case R.id.rl_noise:
			setNoise(tv_noise);
			break;

		case R.id.rl_hcho:
			setHcho(tv_hcho);
			break;

		case R.id.rl_asbestos:
			setAsbestos(tv_asbestos);
			break;

		case R.id.rl_coal:
			setCoal(tv_coal);
			break;

		case R.id.rl_wastewater:
			setWastewater(tv_wastewater);
			break;

		case R.id.rl_metal:
			setMetal(tv_metal);
			break;
		default:
			break;
		}
	}

	/**
	 * Label tables for every questionnaire item, used by getDataStr. A stored code n maps to
	 * element n-1, so the order of each array must match the codes the other pages store.
	 */
	final String arrayRH[] = { "A", "B", "O", "AB" };
	final String arrayFruit[] = { "很少", "一般", "经常" };
	final String arrayBreakfast[] = { "<2次/周", "2~3次/周", "4~5次/周", "几乎每天" };
	final String arrayMeateveryday[] = { "<1.5两/天", "≥1.5两/天" };
	final String arrayOutside[] = { "≤1次/周 ", "1~2次/周", "≥3次/周" };
	final String arrayHot[] = { "很少", "一般", "经常" };
	final String arraySalty[] = { "很少", "一般", "经常" };
	final String arrayScream[] = { "很少", "一般", "经常" };
	final String arrayFried[] = { "≤2两", " 2~3两", ">3两" };
	final String arrayFruitDiet[] = { "≥8两", "4~8两", "<4两" };
	final String arrayMainfood[] = { "主食<4两/天", "主食4~8两/天", "主食>8两/天" };
	final String arraySnack[] = { "≤2天/周", "> 2天/周" };
	final String arrayWorkType[] = { "农业", "肉类加工", "金属加工", "酿造", "养殖业", "冶炼铸造业",
			"化妆品生产业", "烟草加工", "化工业", "电子产品加工", "化验室", "专业清洗", "纺织业", "采油业", "药化业",
			"办公室工作", "管理工作", "专业技术人员" };
	final String arrayTired[] = { "无", "<3天/周", ">3天/周" };
	final String arraySittime[] = { "<8 小时", "8~10小时", ">10小时" };
	final String arrayMuchsport[] = { "<2次/周", "2~4次/周", ">4次/周" };
	final String arrayOxygen[] = { "走路（散步）", "慢跑", "游泳", "太极拳" };
	final String arrayNooxygen[] = { "无", "跳舞", "速跑", "球类" };
	final String arrayWorkpressure[] = { "一般", "比较大", "很大" };
	final String arrayWeekrest[] = { "不休息", "半天~1天", "2天" };
	/**
	 * The leading empty entry offsets this table by one. getDataStr adds 1 to the stored snore
	 * value, so stored "0" maps to "" and stored "1" maps to "否".
	 */
	final String arraySnore[] = { "", "否", "轻微", "一般", "很重" };
	final String arraySmoke[] = { "不吸烟", "戒烟>5年", "戒烟2~5年", "戒烟<2年", "吸烟" };
	final String arraySmoked[] = { "无", "≤3天/周", "4～5天/周", "几乎每天" };
	final String arrayWine[] = { "不饮酒", "偶尔饮酒 （<1～3次/周）", "经常喝酒（≥4次/周）" };
	final String arrayStopWine[] = { "已戒酒", "未戒酒" };

	/**
	 * Shows an untitled list dialog of the arrayFruit labels. Picking item index which shows that
	 * label and stores which+1. For example, choosing "经常" (index 2) stores "3". The other nine
	 * row setters below follow the same pattern, each writing its own bean field.
	 */
	public void setOilsmoke(final TextView tv) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						tv.setText(arrayFruit[which]);
						qb.setTv_oilsmoke((which + 1) + "");
					}
				}).create();
		// Must be called before show(); once the dialog window has content, a window feature can
		// no longer be requested.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	public void setDust(final TextView tv) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						tv.setText(arrayFruit[which]);
						qb.setTv_dust((which + 1) + "");
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	public void setPaint(final TextView tv) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						tv.setText(arrayFruit[which]);
						qb.setTv_paint((which + 1) + "");
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	public void setRay(final TextView tv) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						tv.setText(arrayFruit[which]);
						qb.setTv_ray((which + 1) + "");
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	public void setNoise(final TextView tv) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						tv.setText(arrayFruit[which]);
						qb.setTv_noise((which + 1) + "");
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	public void setHcho(final TextView tv) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						tv.setText(arrayFruit[which]);
						qb.setTv_hcho((which + 1) + "");
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	public void setAsbestos(final TextView tv) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						tv.setText(arrayFruit[which]);
						qb.setTv_asbestos((which + 1) + "");
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	public void setCoal(final TextView tv) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						tv.setText(arrayFruit[which]);
						qb.setTv_coal((which + 1) + "");
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	public void setWastewater(final TextView tv) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						tv.setText(arrayFruit[which]);
						qb.setTv_wastewater((which + 1) + "");
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	public void setMetal(final TextView tv) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						tv.setText(arrayFruit[which]);
						qb.setTv_metal((which + 1) + "");
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	/**
	 * Maps yes/no codes to labels: "1" gives "是", "2" gives "否", and anything else, including
	 * null, gives "请选择".
	 */
	public String setTrueOrFalse(String str) {
		if ("请选择".equals(str)) {
			return "请选择";
		} else if ("1".equals(str)) {
			return "是";
		} else if ("2".equals(str)) {
			return "否";
		} else {
			return "请选择";
		}
	}

	/**
	 * Display mapping for the three-choice codes. "1", "2" and "3" give the same labels as
	 * arrayFruit indexes 0..2. Any other input, null included, falls back to "请选择" through the
	 * final branch.
	 */
	public String setCommon(String str) {
		if ("请选择".equals(str)) {
			return "请选择";
		} else if ("1".equals(str)) {
			return "很少";
		} else if ("2".equals(str)) {
			return "一般";
		} else if ("3".equals(str)) {
			return "经常";
		} else {
			return "请选择";
		}
	}

	/**
	 * Required by BaseSelectPopupWindow.SelectResult; this fragment ignores the callback.
	 */
	@Override
	public void result(int type, String result) {
	}

	/**
	 * Second step after a successful submission: asks the server for the assessment of
	 * questionnaireId and opens the result screen with it.
	 */
	private void SubmitData() {

		Request req = new Request(
				"http://health.example/App_Engine/newhm/queryAssessmentList.action")
				.setMethod(HttpMethod.Post).addParam("questionnaireId",
						questionnaireId);

		LogUtil.i("text", "请求==" + req.toString());
		showLoading();
		// Callbacks may arrive after the user has left the page, so the success path checks
		// getActivity() before navigating.
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				String jsonStr = res.getString();
				LogUtil.i("text", "json===" + jsonStr);
				// A null body, a non-zero status or missing data all end silently once the spinner
				// is hidden; no message is shown.
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");

					if (statusCode == 0 && data != null) {
						data = json.getString("data");

						// 页面已离开时不再跳转
						if (statusCode == 0 && getActivity() != null) {
							Intent intent = new Intent(getActivity(),
									SelfCheckResultActivity.class);
							//评估结果
							intent.putExtra("questionResult", data);
							// Forwards the first-login flag so the result screen can tell the
							// onboarding flow from a normal check.
							intent.putExtra("firstLogin",
									activity.getFirstLogin());
							startActivity(intent);
							// Finishing the self-test activity removes the questionnaire from the
							// back stack, so Back from the result does not return here.
							activity.finish();
						}
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hideLoading();
				// Maps each transport failure type to a short toast. Server errors show "service
				// temporarily unavailable", info-status errors show "submit failed", and client
				// errors show a client-exception message.
				new HttpExceptionHandler() {

					@Override
					protected void onServerException(
							HttpServerException httpException,
							HttpServerException.ServerException exceptionStatus,
							HttpStatus httpStatus) {
						LogUtil.e(EnvironmentFragment.TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException type) {
						LogUtil.e(EnvironmentFragment.TAG, "onNetException");
						// Three network cases have their own text: no network, server unreachable
						// or unstable network, and network type disabled. Any other NetException
						// type only logs.
						if (type == HttpNetException.NetException.NetworkError) {
							// 无可用网络
							showInfo("无可用网络");
						} else if (type == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (type == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}

					}

					@Override
					protected void onInfoException(int statusCode) {
						LogUtil.e(EnvironmentFragment.TAG, "onInfoException--statusCode"
								+ statusCode);
						showInfo("提交失败");
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException type) {
						LogUtil.e(EnvironmentFragment.TAG, "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(e);
			}
		});
	}

	/**
	 * First step of submission. Posts the serialized answers with questionnaireStatus "3" and
	 * chains into SubmitData only on status 0. The loading indicator shown here is hidden in
	 * whichever callback fires.
	 */
	protected void submitQueston(String answerStr) {
		showLoading();
		SettingUtils.getSharedPreferences(getActivity(), "userId", "");
		Request req = new Request(
				"https://health.example/App_Engine/newhm/submitQuestionnaire.action")
				.setMethod(HttpMethod.Post)
				.addParam("questionnaireId", questionnaireId)
				.addParam("questionnaireStatus", "3")
				.addParam("answerStr", answerStr);

		// A non-zero status in a successful response only hides the spinner, leaving the user on
		// this page with no message.
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				String jsonStr = res.getString();
				LogUtil.i("text", "json===" + jsonStr);
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					json.getString("data");

					// The assessment query starts only after the server has accepted the answers,
					// so the result reflects this submission.
					if (statusCode == 0) {
						LogUtil.i("questionnaireId 提交的" + questionnaireId);
						SubmitData();
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hideLoading();
				new HttpExceptionHandler() {

					@Override
					protected void onServerException(
							HttpServerException httpException,
							HttpServerException.ServerException exceptionStatus,
							HttpStatus httpStatus) {
						LogUtil.e(EnvironmentFragment.TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException type) {
						LogUtil.e(EnvironmentFragment.TAG, "onNetException");
						if (type == HttpNetException.NetException.NetworkError) {
							// 无可用网络
							showInfo("无可用网络");
						} else if (type == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (type == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}

					}

					@Override
					protected void onInfoException(int statusCode) {
						LogUtil.e(EnvironmentFragment.TAG, "onInfoException--statusCode"
								+ statusCode);
						showInfo("提交失败");
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException type) {
						LogUtil.e(EnvironmentFragment.TAG, "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(e);
			}
		});
	}

	/**
	 * Serializes every page's answers, not only this page's. Records are joined by "|", and each
	 * record has four comma fields: item code, label, an always-empty field, and the raw stored
	 * value. Plain numeric items leave the label empty. Choice items carry a label looked up by
	 * setCommon, which also re-encodes it.
	 */
	public String getDataStr(QuestionBean qb) {
		StringBuilder sb = new StringBuilder();
		// The literal pieces join to "1000000001,,,", so a height of 170 yields "1000000001,,,170"
		// with empty label and third fields.
		sb.append("1000000001" + ",," + "," + qb.getTv_height());
		sb.append("|1000000002" + ",," + "," + qb.getTv_theweight());
		sb.append("|1000000003" + ",," + "," + qb.getTv_waistline());
		sb.append("|1000000004" + ",," + "," + qb.getTv_hipline());
		sb.append("|1000000007" + ","
				+ setCommon(qb.getTv_rh(), arrayRH) + "," + ","
				+ qb.getTv_rh());
		sb.append("|1000000005" + ",," + "," + qb.getTv_sbp());
		sb.append("|1000000006" + ",," + "," + qb.getTv_dbp());
		sb.append("|2000000001" + ",," + "," + qb.getTv_worknum());
		sb.append("|2000000002" + ",," + "," + qb.getTv_worklate());
		sb.append("|2000000003" + ",," + "," + qb.getTv_sittime());
		sb.append("|2000000004" + ",," + "," + qb.getTv_worktime());
		sb.append("|2000000005" + ",," + "," + qb.getTv_isHrdWork());
		sb.append("|2000000006" + ","
				+ setCommon(qb.getTv_istired(), arrayTired) + "," + ","
				+ qb.getTv_istired());
		sb.append("|3000000001" + ","
				+ setCommon(qb.getTv_muchSport(), arrayMuchsport) + "," + ","
				+ qb.getTv_muchSport());
		// The two multi-select exercise answers hold comma-separated item codes. Each selected
		// code becomes its own record, so one item code can appear several times in the output.
		String tv_oxygen = qb.getTv_oxygen();
		String tv_nooxygen = qb.getTv_nooxygen();
		if (!"请选择".equals(tv_oxygen)) {
			String oxygenStr[] = tv_oxygen.split(",");
			String str = "";
			// Known item codes are turned into their Chinese label, which is re-encoded through
			// doEncode before being appended with the raw code.
			for (int i = 0; i < oxygenStr.length; i++) {
				if ("item1000001".equals(oxygenStr[i])) {
					str = "走路（散步）";
				} else if ("item1000003".equals(oxygenStr[i])) {
					str = "慢跑";
				} else if ("item1000012".equals(oxygenStr[i])) {
					str = "游泳";
				} else if ("item1000022".equals(oxygenStr[i])) {
					str = "太极拳";
				}
				sb.append("|3000000002" + "," + doEncode(str) + ",,"
								+ oxygenStr[i]);
			}
		}

		// The anaerobic answer is skipped entirely when unanswered or exactly "no". Inside the
		// loop, individual "no" entries are skipped too, so a mixed list like "no,item1000019"
		// yields only the dance record.
		if (!"请选择".equals(tv_nooxygen) && !"no".equals(tv_nooxygen)) {
			String nooxygenStr[] = tv_nooxygen.split(",");
			String str = "";
			LogUtil.i("Submit", tv_nooxygen);
			LogUtil.i("Submit", nooxygenStr.length + "");
			for (int i = 0; i < nooxygenStr.length; i++) {
				if (!"no".equals(nooxygenStr[i])) {
					if ("item1000019".equals(nooxygenStr[i])) {
						str = "跳舞";
					} else if ("item1000004".equals(nooxygenStr[i])) {
						str = "速跑";
					} else if ("item1000014".equals(nooxygenStr[i])) {
						str = "球类";
					}
					sb.append("|3000000003" + ","
									+ doEncode(str) + ",,"
									+ nooxygenStr[i]);
				}
			}
		}
		sb.append("|3000000004" + ","
				+ setCommon(qb.getTv_sittime_sport(), arraySittime) + "," + ","
				+ qb.getTv_sittime_sport());

		sb.append("|4000000001" + ",," + "," + qb.getTv_sleepeveryday());
		// Starts at 0 so that a failed parse leaves code 0, which setCommon turns into "请选择". For
		// example, an unanswered "请选择" makes parseInt throw and produces label "请选择" with value 0.
		int isSnore = 0;
		try {
			// The +1 lines the stored value up with arraySnore's leading "" entry. A stored "2"
			// becomes 3 and the label "轻微", and the record carries 3 rather than the stored value.
			isSnore = Integer.parseInt(qb.getTv_isSnore()) + 1;
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		sb.append("|4000000003" + ","
				+ setCommon(isSnore + "", arraySnore) + "," + ","
				+ isSnore);
		sb.append("|4000000004" + ","
				+ setCommon(qb.getTv_weekrest(), arrayWeekrest) + "," + ","
				+ qb.getTv_weekrest());
		sb.append("|4000000005" + ","
				+ setCommon(qb.getTv_workpressure(), arrayWorkpressure) + ","
				+ "," + qb.getTv_workpressure());
		sb.append("|5000000001" + ","
				+ setCommon(qb.getTv_isWine(), arrayWine) + "," + ","
				+ qb.getTv_isWine());
		// Follow-up drinking and smoking details are appended only when answered, unlike the main
		// items, which are always sent even when their value is "请选择".
		if (notDefault(qb.getTv_isStopWine())) {
			sb.append("|5000000006"
							+ ","
							+ setCommon(qb.getTv_isStopWine(),
									arrayStopWine)
							+ ","
							+ ","
							+ qb.getTv_isStopWine());
		}

		if (notDefault(qb.getTv_stopWineTime())) {
			sb.append("|5000000005" + "," + ",," + qb.getTv_stopWineTime());
		}
		if (notDefault(qb.getTv_beer())) {
			sb.append("|5000000002" + "," + ",," + qb.getTv_beer());
		}
		if (notDefault(qb.getTv_redWine())) {
			sb.append("|5000000003" + "," + ",," + qb.getTv_redWine());
		}
		if (notDefault(qb.getTv_wine())) {
			sb.append("|5000000004" + "," + ",," + qb.getTv_wine());
		}
		// Unlike the drinking details above, the smoking-status record is always written; the year
		// and count details that follow are conditional.
		sb.append("|6000000001" + ","
				+ setCommon(qb.getTv_isSmoke(), arraySmoke) + "," + ","
				+ qb.getTv_isSmoke());
		if (notDefault(qb.getTv_smokeYear())) {
			sb.append("|6000000002" + "," + ",," + qb.getTv_smokeYear());

		}
		if (notDefault(qb.getTv_smokeNum())) {
			sb.append("|6000000003" + "," + ",," + qb.getTv_smokeNum());
		}
		sb.append("|6000000004" + ","
				+ setCommon(qb.getTv_smoked(), arraySmoked) + "," + ","
				+ qb.getTv_smoked());
		sb.append("|7000000001" + ","
				+ setCommon(qb.getTv_breakfast(), arrayBreakfast) + "," + ","
				+ qb.getTv_breakfast());
		sb.append("|7000000002" + ","
				+ setCommon(qb.getTv_snack(), arraySnack) + "," + ","
				+ qb.getTv_snack());
		sb.append("|7000000003" + ","
				+ setCommon(qb.getTv_mainfood(), arrayMainfood) + "," + ","
				+ qb.getTv_mainfood());
		sb.append("|7000000004" + ","
				+ setCommon(qb.getTv_meateveryday(), arrayMeateveryday) + ","
				+ "," + qb.getTv_meateveryday());
		sb.append("|7000000005" + ","
				+ setCommon(qb.getTv_fruit(), arrayFruitDiet) + "," + ","
				+ qb.getTv_fruit());
		sb.append("|7000000006" + ","
				+ setCommon(qb.getTv_fried(), arrayFried) + "," + ","
				+ qb.getTv_fried());
		sb.append("|7000000007" + ","
				+ setCommon(qb.getTv_souse(), arraySalty) + "," + ","
				+ qb.getTv_souse());
		sb.append("|7000000008" + ","
				+ setCommon(qb.getTv_scream(), arrayScream) + "," + ","
				+ qb.getTv_scream());
		sb.append("|7000000009" + ","
				+ setCommon(qb.getTv_salty(), arraySalty) + "," + ","
				+ qb.getTv_salty());
		sb.append("|7000000010" + ","
				+ setCommon(qb.getTv_hot(), arrayHot) + "," + ","
				+ qb.getTv_hot());
		sb.append("|7000000011" + ","
				+ setCommon(qb.getTv_outside(), arrayOutside) + "," + ","
				+ qb.getTv_outside());
		// Environment items from this page use the same three-label table as the dialogs. For
		// example, a dust value of "3" writes "|8000000002," plus the encoded "经常", then ",,3".
		sb.append("|8000000001" + ","
				+ setCommon(qb.getTv_oilsmoke(), arrayFruit) + "," + ","
				+ qb.getTv_oilsmoke());
		sb.append("|8000000002" + ","
				+ setCommon(qb.getTv_dust(), arrayFruit) + "," + ","
				+ qb.getTv_dust());
		sb.append("|8000000003" + ","
				+ setCommon(qb.getTv_paint(), arrayFruit) + "," + ","
				+ qb.getTv_paint());
		sb.append("|8000000004" + ","
				+ setCommon(qb.getTv_ray(), arrayFruit) + "," + ","
				+ qb.getTv_ray());
		sb.append("|8000000005" + ","
				+ setCommon(qb.getTv_noise(), arrayFruit) + "," + ","
				+ qb.getTv_noise());
		sb.append("|8000000006" + ","
				+ setCommon(qb.getTv_hcho(), arrayFruit) + "," + ","
				+ qb.getTv_hcho());
		sb.append("|8000000007" + ","
				+ setCommon(qb.getTv_asbestos(), arrayFruit) + ","
				+ "," + qb.getTv_asbestos());
		sb.append("|8000000008" + ","
				+ setCommon(qb.getTv_coal(), arrayFruit) + "," + ","
				+ qb.getTv_coal());
		sb.append("|8000000009" + ","
				+ setCommon(qb.getTv_wastewater(), arrayFruit) + ","
				+ "," + qb.getTv_wastewater());
		sb.append("|8000000010" + ","
				+ setCommon(qb.getTv_metal(), arrayFruit) + "," + ","
				+ qb.getTv_metal());
		sb.append("|9000000001" + ","
				+ setCommon(qb.getTv_worktype(), arrayWorkType) + ","
				+ "," + qb.getTv_worktype());
		// The answer string is logged in full before being returned for submitQueston.
		String str = sb.toString();
		LogUtil.i(str);
		return str;
	}

	/**
	 * True for every value except the exact placeholder "请选择", so null and empty strings also
	 * count as answered.
	 */
	public boolean notDefault(String str) {
		return !"请选择".equals(str);
	}

	/**
	 * Looks up a 1-based code in arrayStr. "2" with arrayFruit gives "一般". "0", a code beyond the
	 * array length, or a non-number (logged, position stays 0) all give "请选择". The placeholder
	 * input itself returns early without the re-encoding step.
	 */
	public String setCommon(String str, String[] arrayStr) {
		if ("请选择".equals(str)) {
			return "请选择";
		} else {
			int postion = 0;
			try {
				postion = Integer.parseInt(str);
			} catch (Exception e) {
				LogUtil.e(e.getMessage());

			}
			// The range check stops array overflow: with the 2-element arrayStopWine, a code "3"
			// falls outside and yields "请选择".
			if (postion > 0 && postion <= arrayStr.length) {
				str = arrayStr[postion - 1];
			} else {
				str = "请选择";
			}
			// Turns the label into its bytes in the platform default charset and reads each byte
			// back as one ISO-8859-1 character. A multi-byte character therefore becomes one char
			// per byte. getBytes() runs inside the try, so a null label would not be caught here.
			try {
				str = new String(str.getBytes(), "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				LogUtil.e(e.getMessage());
			}

			return str;
		}
	}

	/**
	 * Applies the same byte-for-byte ISO-8859-1 re-reading to a label built outside setCommon,
	 * such as the exercise names. If the charset name were rejected, the original string is
	 * returned unchanged.
	 */
	public String doEncode(String str) {
		try {
			str = new String(str.getBytes(), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e.getMessage());
		}
		return str;

	}

}
