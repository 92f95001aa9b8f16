/*
 * Shows one month of the stored user's body-weight readings as a line chart, with the newest
 * reading's time, weight and BMI above it. onResume, onActivityResult and the month arrows or
 * swipes all call getData, which sends userId, startTime and endTime to the query endpoint
 * asynchronously. On a status-0 reply it replaces bmis and calls initChart. initChart first lets
 * getMeasureResult prepend and post any device reading passed in the launch intent, then draws
 * either the data chart or drawDefaultChart's placeholder into ll_char. offset selects the month,
 * with 0 being the month shown at start, and forward and backward rebuild the range and monthDays
 * from it before fetching again.
 */
package com.dornevio.customer.pec.ui.activity.bmi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.BMI;
import com.dornevio.customer.pec.bean.BMIMeasureResult;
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
import com.dornevio.customer.pec.ui.activity.obase.BaseActivity;
import com.dornevio.customer.pec.util.common.ActivityUtils;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.common.UploadLifeUtils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.ChartUtils;
import com.dornevio.customer.pec.util.view.OnSwipeTouchListener;
import com.dornevio.customer.pec.util.view.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.achartengine.GraphicalView;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BMIActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "BMIActivity";
	// data
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	/**
	 * Assigned in getData. The upload in getMeasureResult uses it too, which only works because
	 * initChart, and so getMeasureResult, runs from a getData reply.
	 */
	private CustomHttpClient client; // HTTP 客户端
	private Dialog dialog;
	private String userId; // 用户ID
	private ImageView iv_right, iv_device, iv_manual;
	private LinearLayout ll_char;// 体重趋势中的charview布局
	private RelativeLayout ll_bp;
	private TextView tv_systolic, tv_heartrate, tv_lasttime, tv_title, textView1;
	private ScrollView sv_char;
	private TextView month_return, month_forward;
	private TextView tv_date;
	/**
	 * Replaced on each successful fetch. Index 0 is treated as the latest reading by initChart and
	 * getMeasureResult.
	 */
	private List<BMI> bmis = new ArrayList<BMI>();
	/**
	 * Starts at 0. forward only raises it while it is below 0, so it never goes above 0, while
	 * backward lowers it with no limit.
	 */
	private int offset = 0;
	/**
	 * The range start is computed from offset with second argument 0, and the range end with 1.
	 * forward and backward recompute both in the same way.
	 */
	private String startTime = DateUtils.getMonthShow(
			DateUtils.getDayOfMonth(offset, 0), "yyyy-MM-dd HH:mm:ss");;
	private String endTime = DateUtils.getMonthShow(
			DateUtils.getDayOfMonth(offset, 1), "yyyy-MM-dd HH:mm:ss");;
	/**
	 * Holds the chart built last. mView is kept so the next draw can remove the old view from
	 * ll_char before adding its own.
	 */
	XYMultipleSeriesDataset dataset = null;
	XYChart chart = null;
	GraphicalView mView = null;
	/**
	 * The day count taken from the range end date, used as the x-axis maximum in initChart.
	 */
	private int monthDays;

	/**
	 * Keeps only the first entry for each day key, in list order. For example, entries on days 5,
	 * 5 and 3 give the first day-5 entry followed by the day-3 entry.
	 */
	public List<BMI> removeDuplicateWithOrder(List<BMI> list) {
		Set<Integer> set = new HashSet<Integer>();
		List<BMI> newList = new ArrayList<BMI>();
		for (Iterator<BMI> iter = list.iterator(); iter.hasNext();) {
			BMI element = iter.next();
			String dateStr = element.getCreateTimeStr();
			int dayForFormat = DateUtils.getDayForFormat(dateStr,
					"yyyy-MM-dd");
			// Set.add returns false for a key already seen, so later entries for that day are
			// dropped.
			if (set.add(dayForFormat)) {
				newList.add(element);
			}

		}
		return newList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmi);
		// Without a launch intent it returns before any view is bound or listener set.
		if (getIntent() == null) {
			return;
		}
		// 获取时间
		tv_date = finder.textView(R.id.tv_date);
		tv_date.setText(DateUtils.getDate(System.currentTimeMillis(),
				"yyyy年MM月"));
		// 获取charview布局控件
		ll_char = (LinearLayout) finder.find(R.id.ll_char);

		ll_bp = (RelativeLayout) finder.find(R.id.ll_bp);

		// 体重趋势
		sv_char = (ScrollView) finder.find(R.id.sv_char);
		// Stays hidden until the first successful reply makes it visible in onSuccess.
		sv_char.setVisibility(View.INVISIBLE);
		tv_lasttime = (TextView) finder.find(R.id.tv_lasttime);// 最后一次测量时间
		tv_systolic = (TextView) finder.find(R.id.tv_systolic);
		tv_heartrate = (TextView) finder.find(R.id.tv_heartrate);
		iv_device = (ImageView) finder.find(R.id.iv_device);
		iv_manual = (ImageView) finder.find(R.id.iv_manual);
		iv_right = (ImageView) finder.find(R.id.iv_right);
		tv_title = (TextView) finder.find(R.id.tv_title);
		tv_title.setText("体重趋势");
		textView1 = (TextView) finder.find(R.id.textView1);

		show(iv_right);
		iv_right.setImageResource(R.drawable.history_bp);
		iv_right.setOnClickListener(this);
		iv_device.setOnClickListener(this); // 设备
		iv_manual.setOnClickListener(this); // 手动输入
		finder.find(R.id.iv_arrow).setOnClickListener(this);
		month_return = (TextView) finder.find(R.id.month_return);
		month_forward = (TextView) finder.find(R.id.month_forward);
		month_return.setOnClickListener(this);
		month_forward.setOnClickListener(this);

		// A left swipe goes to the next month and a right swipe to the previous one. The swipe
		// path has its own check in forward, so a left swipe at offset 0 does nothing.
		ll_char.setOnTouchListener(new OnSwipeTouchListener(this) {

			// 向左滑动
			@Override
			public void onSwipeLeft() {

				// 得到图表
				forward();
			}

			// 向右滑动
			@Override
			public void onSwipeRight() {

				// 得到图表
				backward();
			}
		});
		// With offset 0 this greys out the forward arrow and makes it unclickable from the start.
		setForwardEnable();
		// Must match the initial endTime so the first chart's x-axis fits the month shown.
		monthDays = DateUtils.getDayNum(DateUtils.getDayOfMonth(offset, 1));
	}

	/**
	 * 页面恢复时刷新数据
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 获取网络请求的数据
		getData();
	}

	/**
	 * 获取网络请求的数据
	 */
	private void getData() {
		this.showLoading(); // 显示加载动画

		// 获取HttpClient
		client = CustomHttpClient.getInstance(this.getApplicationContext());

		// 读取保存的用户ID
		userId = SettingUtils.getSharedPreferences(getApplicationContext(),
				"userId", "");

		// A GET with the current month range. The reply is handled on the callbacks below.
		Request req = new Request("http://health.example/App_Engine/weight/queryWeight").setMethod(HttpMethod.Get)
				.addParam("userId", userId).addParam("startTime", startTime)
				.addParam("endTime", endTime);

		// 执行异步任务
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			// Loading is hidden before parsing. The chart is only redrawn when status is 0 and
			// data is present, so any other reply leaves the previous chart and bmis in place.
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {

				// 隐藏加载图标
				hideLoading();

				// 隐藏等待页面
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
					dialog = null;
				}

				sv_char.setVisibility(View.VISIBLE);

				String jsonStr = res.getString();
				LogUtil.i(TAG, "json===" + jsonStr);

				// 此处解析json，根据返回状态码反回正确或错误
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					if (statusCode == 0 && data != null) {

						// The whole list is replaced, dropping any placeholder or prepended device
						// reading from before.
						bmis = JSON.parseArray(data, BMI.class);

						initChart();

					}
				}
			}

			// Only logs the exception kind. bmis and the chart stay as they were.
			@Override
			protected void onFailure(Response res, HttpException e, int status) {

				// 隐藏加载图标
				hideLoading();

				// 隐藏等待页面
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
					dialog = null;
				}

				new HttpExceptionHandler() {

					@Override
					protected void onServerException(HttpServerException e,
							HttpServerException.ServerException type, HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException type) {
						LogUtil.e(TAG, "onNetException");
					}

					@Override
					protected void onInfoException(int status) {
						LogUtil.e(TAG, "onInfoException--statusCode" + status);
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
					}
				}.handleException(e);
			}
		});
	}

	protected void initChart() {
		// Runs first so a device reading from the intent is already at index 0 of bmis before the
		// emptiness check and the header values below.
		getMeasureResult();
		show(finder.find(R.id.rl_tip_view));
		if (!(bmis == null || bmis.isEmpty())) {
			// 清空图表数据
			if (mView != null) {
				ll_char.removeView(mView);
			}

			// set title data
			ChartUtils chartUtils = new ChartUtils();

			try {
				// Cuts the time at the last colon to drop the seconds, e.g. "…12:30:45" becomes
				// "…12:30". A null value or a missing colon throws, which is caught, and the label
				// is then left unchanged.
				tv_lasttime.setText(bmis.get(0).getCreateTimeStr()
						.substring(0,
								bmis.get(0).getCreateTimeStr().lastIndexOf(":")));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 添加体重的数据到界面
			textView1.setText(bmis.get(0).getBodyWeight());
			// 添加BMI的数据到界面
			if ("yes".equals(bmis.get(0).getMeasureResult())) {
				tv_heartrate.setTextColor(getResources().getColor(R.color.red));
			} else {
				tv_heartrate.setTextColor(getResources().getColor(R.color.tv_font_black));
			}
			tv_heartrate.setText(bmis.get(0).getBmi() + "");
			// set chart data
			bmis = removeDuplicateWithOrder(bmis);
			double[] x = new double[bmis.size()];
			for (int i = 0; i < bmis.size(); i++) {
				String dateStr = bmis.get(i).getCreateTimeStr();
				x[i] = DateUtils.getDayForFormat(dateStr, "yyyy-MM-dd HH:mm:ss");
			}
			String[] titles = new String[] { "体重" };
			List<double[]> xlist = new ArrayList<double[]>();
			for (int i = 0; i < titles.length; i++) {
				xlist.add(x);
			}
			List<double[]> values = new ArrayList<double[]>();
			double[] y = new double[bmis.size()];
			for (int i = 0; i < bmis.size(); i++) {
				// A null or non-numeric weight throws here, outside the try above.
				y[i] = Double.parseDouble(bmis.get(i).getBodyWeight());
			}
			values.add(y);
			int[] colors = new int[] { getResources().getColor(R.color.bmi_color) };
			PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
			// monthDays is passed in so the renderer fits the selected month's length.
			XYMultipleSeriesRenderer renderer = chartUtils.buildRenderer(
					colors, styles, monthDays);
			renderer.setMargins(new int[] { 0, 80, 20, 20 });
			renderer.setMarginsColor(Color.parseColor("#FFFFFF"));
			renderer.setXLabelsColor(Color.parseColor("#26cfab"));
			renderer.setYLabelsColor(0, Color.parseColor("#26cfab"));
			renderer.setPointSize(ViewUtils.convertDpToPixel(
					Constants.POINTSIZE, this));
			renderer.setAxisTitleTextSize((int) ViewUtils.convertDpToPixel(10,
					this));
			// Replaces the margins set above, in top, left, bottom, right order, with the left
			// margin as 30dp in pixels.
			renderer.setMargins(new int[] {20, (int) ViewUtils.convertDpToPixel(30, this), 20, 20 });

			for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
				((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
			}
			// The x-axis spans 0 to monthDays days and the y-axis 0 to 230 kg.
			chartUtils.setChartSettings(renderer, "", "日", "kg", 0, monthDays, 0,
					230, Color.parseColor("#26cfab"),
					Color.parseColor("#26cfab"));
			// Panning is limited to days 1–30 and 0–180 kg.
			renderer.setPanLimits(new double[] { 1, 30, 0, 180 });
			dataset = chartUtils.buildDataset(titles, xlist, values);
			chart = new LineChart(dataset, renderer);
			mView = new GraphicalView(this, chart);
			// 添加到界面布局
			ll_char.addView(mView);
			mView.repaint();

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
			// Half the screen height less 50 pixels. Both branches set this, so the chart area is
			// the same size with or without data.
			params.height = ActivityUtils.getScreenHeight(this) / 2 - 50;
			ll_char.setLayoutParams(params);

		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
			params.height = ActivityUtils.getScreenHeight(this) / 2 - 50;
			ll_char.setLayoutParams(params);
			// With no readings the tip view is hidden and a placeholder chart is drawn instead.
			hide(finder.find(R.id.rl_tip_view));
			drawDefaultChart();
		}

	}

	protected void drawDefaultChart() {
		// 清空图表数据
		if (mView != null) {
			ll_char.removeView(mView);
		}

		// set chart data
		ChartUtils chartUtils = new ChartUtils();
		// A placeholder with time "0" and weight "0" gives the chart one point, so the axes still
		// draw.
		BMI bmi = new BMI();
		bmi.setCreateTimeStr("0");
		bmi.setBodyWeight("0");

		// It is added to bmis itself, so the placeholder stays in the list until the next
		// successful fetch replaces it. onClick can pass it on to the application store.
		bmis.add(bmi);

		bmis = removeDuplicateWithOrder(bmis);
		double[] x = new double[bmis.size()];
		for (int i = 0; i < bmis.size(); i++) {
			String dateStr = bmis.get(i).getCreateTimeStr();
			x[i] = DateUtils.getDayForFormat(dateStr, "yyyy-MM-dd HH:mm:ss");
		}
		String[] titles = new String[] { "体重" };
		List<double[]> xlist = new ArrayList<double[]>();
		for (int i = 0; i < titles.length; i++) {
			xlist.add(x);
		}
		List<double[]> values = new ArrayList<double[]>();
		double[] y = new double[bmis.size()];
		for (int i = 0; i < bmis.size(); i++) {
			y[i] = Double.parseDouble(bmis.get(i).getBodyWeight());
		}
		values.add(y);
		int[] colors = new int[] { getResources().getColor(R.color.bmi_color) };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = chartUtils.buildRenderer(colors,
				styles, monthDays);
		renderer.setMargins(new int[] { 0, 80, 20, 20 });
		renderer.setMarginsColor(Color.parseColor("#FFFFFF"));
		renderer.setXLabelsColor(Color.parseColor("#26cfab"));
		renderer.setYLabelsColor(0, Color.parseColor("#26cfab"));
		// A point size of 0 keeps the placeholder point from showing a marker.
		renderer.setPointSize(0);
		renderer.setAxisTitleTextSize((int) ViewUtils.convertDpToPixel(10, this));
		renderer.setMargins(new int[] {20, (int) ViewUtils.convertDpToPixel(30, this), 20, 20 });
		for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}
		// The x-axis is fixed at 0–30 here instead of following monthDays.
		chartUtils.setChartSettings(renderer, "", "日", "kg", 0, 30, 0, 230,
				Color.parseColor("#26cfab"), Color.parseColor("#26cfab"));
		renderer.setPanLimits(new double[] { 1, 30, 0, 180 });
		dataset = chartUtils.buildDataset(titles, xlist, values);
		chart = new LineChart(dataset, renderer);
		mView = new GraphicalView(this, chart);
		// 添加到界面布局
		ll_char.addView(mView);
		mView.repaint();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
		params.height = ActivityUtils.getScreenHeight(this) / 2 - 50;
		ll_char.setLayoutParams(params);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_device:
			// Stores the current list under key 3; getMeasureResult falls back to it when no month
			// list was fetched, and prepends the new device reading.
			MyApplication.getInstance().getLifes().append(3, bmis);
			UploadLifeUtils.launch(this,2, BMIActivity.class.getName());
			break;
		case R.id.iv_manual:
			Intent intentManual = new Intent(BMIActivity.this,
					BMIManualActivity.class);
			// Request code 0. onActivityResult refetches whatever code or result comes back.
			startActivityForResult(intentManual, 0);
			break;
		case R.id.month_return:
			backward();
			break;
		case R.id.month_forward:
			forward();
			break;
		case R.id.iv_right:
			Intent intent = new Intent(getApplicationContext(),
					BMIHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_arrow:
			finish(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Any returning activity triggers a fresh fetch of the current month, whatever its result
	 * code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getData();
	}

	/**
	 * Reads the device result passed in the "Data" extra as Base64-encoded JSON, and only when
	 * measureResult is 1 and errorCode is 0 builds the result, prepends it to bmis and uploads it.
	 * Returns null in every other case. It runs on each initChart call, but the intent extra is
	 * removed once read, so it is parsed and uploaded only once.
	 */
	private BMIMeasureResult getMeasureResult() {
		BMIMeasureResult measureResult = new BMIMeasureResult();
		Intent intent = getIntent();
		if (intent == null) {
			measureResult = null;
		} else {
			String dataStr = intent.getStringExtra("Data");
			if (dataStr != null) {
				intent.removeExtra("Data");
				// The decoded bytes are turned into a string with the platform default charset
				// before JSON parsing.
				byte[] b64 = Base64.decode(dataStr, Base64.DEFAULT);
				String data = new String(b64);

				JSONObject dataJson = JSON.parseObject(data);
				// fastjson's getIntValue gives 0 for a missing key, so a missing measureResult
				// counts as a failed reading and yields null.
				Integer measureResultCode = dataJson.getIntValue("measureResult");
				Integer errorCode = dataJson.getIntValue("errorCode");
				if (measureResultCode.intValue() == 1
						&& errorCode.intValue() == 0) {
					JSONObject jsonObject = dataJson.getJSONObject("data");
					String deviceSn = jsonObject.getString("deviceSn");
					String measurementDate = jsonObject
							.getString("measurementDate");
					String platformId = jsonObject.getString("platformId");
					String dataId = jsonObject.getString("dataId");
					// getDouble returns a boxed value, so a missing weight or pdf key throws on
					// unboxing.
					double weightValue = jsonObject.getDouble("weight");
					double pdfValue = jsonObject.getDouble("pdf");
					String leanBodyMassValue = jsonObject
							.getString("leanBodyMass");
					String boneDensityValue = jsonObject
							.getString("boneDensity");
					String bodyWaterContentValue = jsonObject
							.getString("bodyWaterContent");

					measureResult.setDeviceSn(deviceSn);
					measureResult.setMeasurementDate(measurementDate);
					measureResult.setPlatformId(platformId);
					measureResult.setDataId(dataId);
					measureResult.setWeight(weightValue);
					measureResult.setPdf(pdfValue);
					measureResult.setLeanBodyMass(leanBodyMassValue);
					measureResult.setBoneDensity(boneDensityValue);
					measureResult.setBodyWaterContent(bodyWaterContentValue);
					// The device keys are stored under the BMI field names as they stand: pdf as
					// fat percentage, boneDensity as viscusFat, leanBodyMass as muscle and
					// bodyWaterContent as metabolism. The upload uses the same pairing.
					BMI weight = new BMI();
					weight.setFatPercentage(pdfValue + "");
					weight.setBodyWeight(weightValue + "");
					weight.setViscusFat(boneDensityValue);
					weight.setMuscle(leanBodyMassValue);
					weight.setMetabolism(bodyWaterContentValue);
					weight.setCreateTimeStr(measurementDate);
					// Falls back to the list held by the application under key 3, the same key onClick
					// stores bmis under before launching the device upload, only when no month list
					// was fetched.
					if (bmis == null)
						bmis = (List<BMI>)MyApplication.getInstance()
								.getLifes()
								.get(3);
					// Inserting at 0 makes the device reading the one initChart shows as the
					// latest.
					if (bmis != null)
						bmis.add(0, weight);
					String userId = SettingUtils.getSharedPreferences(
							getApplicationContext(), "userId", "");

					// A POST to save the reading. The parameters continue on the request built
					// below.
					Request request = new Request("https://health.example/App_Engine/weight/saveWeight")
							.setMethod(HttpMethod.Post)
							.addParam("userId", userId)
							.addParam("weight", weightValue + "")
							.addParam("fatPercentage", pdfValue + "");
					// The string "0.0" is sent as "0.00". A null boneDensity would throw on this
					// equals call.
					if (boneDensityValue.equals("0.0")) {
						boneDensityValue = "0.00";
					}
					// measurementDate is reparsed from "yyyy-MM-dd HH:mm:ss" and sent as
					// "yyyyMMddHHmmss", so a time of 08:05:09 ends in "080509".
					Request req = request
							.addParam("viscusFat", boneDensityValue)
							.addParam("muscle", leanBodyMassValue + "")
							.addParam(
									"measurementDate",
									DateUtils.getDate(DateUtils
											.getDateForFormat(measurementDate,
													"yyyy-MM-dd HH:mm:ss"),
											"yyyyMMddHHmmss"))
							.addParam("content", "").addParam("dataId",
									dataId + "")
							.addParam("fromWhere", platformId + "");

					// 执行异步任务
					asyncExcutor.execute(client, req,
							new HttpResponseHandler() {

								@Override
								protected void onSuccess(Response res,
										HttpStatus status, NameValuePair[] headers) {
									// The reply body is only logged and is not checked for a
									// status.
									LogUtil.e(TAG, "onSuccess---" + res.getString());
								}

								@Override
								protected void onFailure(Response res,
										HttpException e, int status) {

									// 隐藏等待页面
									if (dialog != null && dialog.isShowing()) {
										dialog.cancel();
										dialog = null;
									}

									new HttpExceptionHandler() {

										@Override
										protected void onServerException(
												HttpServerException e,
												HttpServerException.ServerException type,
												HttpStatus status) {
											LogUtil.e(TAG, "onServerException:"
													+ e.getMessage());
										}

										@Override
										protected void onNetException(
												HttpNetException e,
												HttpNetException.NetException type) {
											LogUtil.e(TAG,
													"onNetException:"
															+ e.getMessage());
										}

										@Override
										protected void onInfoException(int status) {
											LogUtil.e(TAG,
													"onInfoException--statusCode:"
															+ status);
										}

										@Override
										protected void onClientException(
												HttpClientException e,
												HttpClientException.ClientException type) {
											LogUtil.e(TAG,
													"onClientException:"
															+ e.getMessage());
										}
									}.handleException(e);
								}
							});
				} else {
					measureResult = null;
				}
			} else {
				measureResult = null;
			}
		}
		return measureResult;
	}

	/**
	 * 是否已到当前月份（不可再前进）
	 */
	public boolean isForwardEnable() {
		// Returns true when forward movement is blocked, at offset 0 or above. forward proceeds
		// only when this returns false.
		return (this.offset >= 0);
	}

	/**
	 * 设置前趋按钮
	 */
	public void setForwardEnable() {
		// Offset 0 or above means the current month is shown, so the arrow is greyed and
		// unclickable. Earlier months get the normal arrow.
		if (this.offset >= 0) {
			this.month_forward.setClickable(false);

			// 变灰
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.month_forward_disable);
			// 设置图片的大小
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// setCompoundDrawables draws nothing unless bounds are set first, which is why
			// setBounds precedes it.
			month_forward.setCompoundDrawables(drawable, null, null, null);
		} else {
			this.month_forward.setClickable(true);

			Drawable drawable = this.getResources().getDrawable(
					R.drawable.month_forward);
			// 设置图片的大小
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			month_forward.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Moves one month later only while offset is below 0. It then rebuilds the range, monthDays
	 * and title, refetches, and updates the arrow.
	 */
	private void forward() {
		if (!isForwardEnable()) {
			offset++;

			// 设置时间
			Date startCal = DateUtils.getDayOfMonth(offset, 0);
			Date endCal = DateUtils.getDayOfMonth(offset, 1);

			// 设置最大天数
			monthDays = DateUtils.getDayNum(endCal);

			// 设置标题时间
			String timeText = DateUtils.getMonthShow(startCal, "yyyy年MM月");
			tv_date.setText(timeText);

			// 设置开始时间和结束时间
			startTime = DateUtils.getMonthShow(startCal,
					"yyyy-MM-dd HH:mm:ss");
			endTime = DateUtils.getMonthShow(endCal, "yyyy-MM-dd HH:mm:ss");

			// 获取数据
			getData();

			setForwardEnable();
		}
	}

	/**
	 * Moves one month earlier with no lower bound, then refetches. setForwardEnable then
	 * re-enables the forward arrow because offset is now below 0.
	 */
	private void backward() {
		offset--;

		// 设置时间
		Date startCal = DateUtils.getDayOfMonth(offset, 0);
		Date endCal = DateUtils.getDayOfMonth(offset, 1);

		// 设置最大天数
		monthDays = DateUtils.getDayNum(endCal);

		// 设置标题时间
		String timeText = DateUtils.getMonthShow(startCal, "yyyy年MM月");
		tv_date.setText(timeText);

		// 设置开始时间和结束时间
		startTime = DateUtils.getMonthShow(startCal,
				"yyyy-MM-dd HH:mm:ss");
		endTime = DateUtils.getMonthShow(endCal, "yyyy-MM-dd HH:mm:ss");

		// 获取数据
		getData();

		setForwardEnable();
	}
}
