/*
 * Shows the signed-in user's blood-oxygen readings for one calendar month as a line chart, with a
 * summary of the newest reading above it. Each onResume calls getData, which queries the server
 * for the month between startTime and endTime. A successful reply replaces spos and calls
 * initChart, which first calls getMeasureResult. If the launching Intent carries a Base64 "Data"
 * extra, getMeasureResult decodes it as a device measurement, puts it at the front of spos and
 * posts it to the server; a successful post refetches the month. The month buttons and horizontal
 * swipes change offset, recompute the month bounds and refetch.
 */
package com.dornevio.customer.pec.ui.activity.spo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
import com.dornevio.customer.pec.bean.BPMeasureResult;
import com.dornevio.customer.pec.bean.SPO;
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
import com.dornevio.customer.pec.util.common.ActivityUtils;
import com.dornevio.customer.pec.util.common.Base64;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.common.DisplayUtil;
import com.dornevio.customer.pec.util.common.UploadLifeUtils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.ChartUtils;
import com.dornevio.customer.pec.util.view.OnSwipeTouchListener;
import com.dornevio.customer.pec.util.view.ViewUtils;

import java.io.IOException;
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
import org.achartengine.model.XYValueSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SPOActivity extends BaseActivity {

	private TextView tv_date;
	private ImageView iv_right, iv_device, iv_manual;
	private LinearLayout ll_char;
	private RelativeLayout ll_bp;
	private Dialog dialog;
	private CustomHttpClient client;
	/**
	 * One executor serves both the monthly query in getData and the save request in
	 * getMeasureResult.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	/**
	 * Holds the readings last fetched for the shown month; index 0 is treated as the newest
	 * reading by initChart, and the device button hands this list to the application under key 6.
	 */
	private List<SPO> spos = new ArrayList<SPO>();
	private ScrollView sv_char;
	private TextView month_return;
	private TextView month_forward;
	// 获取上月，本月，下月月初时间
	private int offset;// 时间跳转
	// 时间跳转参数
	private String startTime = DateUtils.getMonthShow(
			DateUtils.getDayOfMonth(offset, 0), "yyyy-MM-dd HH:mm:ss");
	/**
	 * offset is still 0 when these initializers run, so the first query covers the current month;
	 * forward and backward overwrite both strings with the same "yyyy-MM-dd HH:mm:ss" pattern.
	 */
	private String endTime = DateUtils.getMonthShow(
			DateUtils.getDayOfMonth(offset, 1), "yyyy-MM-dd HH:mm:ss");
	/**
	 * Length of the shown month, passed to ChartUtils.buildRenderer and used as the upper x limit
	 * so the x axis spans the month's days.
	 */
	private int monthDays;
	
	/**
	 * Rebuilt on every chart draw; the dataset series count must match the renderer's series count
	 * or checkParameters throws.
	 */
	XYMultipleSeriesDataset dataset=null;
	XYChart chart = null;
	GraphicalView mView = null;
	private TextView tv_lasttime;
	private TextView tv_systolic;
	private TextView tv_heartrate;
	private TextView tv_title;

	@Override
	protected void findViews() {
		// All views are looked up only when an Intent is present, and setListener and
		// setForwardEnable dereference them, so the rest of the screen depends on this branch
		// running.
		if (getIntent() != null) {

			tv_date = textView(R.id.tv_date);
			tv_date.setText(DateUtils.getDate(System.currentTimeMillis(),
					"yyyy年MM月"));

			ll_char = (LinearLayout) getView(R.id.ll_char);
			
			ll_bp=(RelativeLayout) getView(R.id.ll_bp);
			sv_char = (ScrollView) getView(R.id.sv_char);
			sv_char.setVisibility(View.INVISIBLE);

			tv_lasttime=(TextView) getView(R.id.tv_lasttime);
			tv_systolic=(TextView) getView(R.id.tv_systolic);
			tv_heartrate=(TextView) getView(R.id.tv_heartrate);
			iv_device = (ImageView) getView(R.id.iv_device);
			iv_manual = (ImageView) getView(R.id.iv_manual);
			iv_right = (ImageView) getView(R.id.iv_right);
			tv_title = (TextView) getView(R.id.txt_title);
			tv_title.setText("血氧趋势");

			show(iv_right);
			iv_right.setImageResource(R.drawable.history_bp);
			client = CustomHttpClient
					.getInstance(getApplicationContext());

			month_return = (TextView) getView(R.id.month_return);
			month_forward = (TextView) getView(R.id.month_forward);
			// 上月，下月点击事件
			month_return.setOnClickListener(this);
			// Both month labels route through onKeyEv, so a tap on either one and a swipe on the
			// chart run the same backward and forward code.
			month_forward.setOnClickListener(this);
			// 左右滑动
			ll_char.setOnTouchListener(new OnSwipeTouchListener(this) {
				// A right swipe moves to the previous month and a left swipe to the next one,
				// matching the two labels.
				public void onSwipeRight() {
					backward();
				}

				public void onSwipeLeft() {
					forward();
				}

			});
			// 初始化下月点击按钮disable状态
			setForwardEnable();
			// 获取当月总天数
			monthDays = DateUtils.getDayNum(DateUtils.getDayOfMonth(offset, 1));

		}
	}

	@Override
	protected void setListener() {
		iv_right.setOnClickListener(this);
		iv_device.setOnClickListener(this);
		iv_manual.setOnClickListener(this);
		getView(R.id.btn_return).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume also redraws the chart after SPOManualActivity or the history
		// screen returns.
		getData();
	}

	protected int loadView() {
		return R.layout.activity_spo;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.iv_device:
			// The current list is stored under key 6 before the device flow starts;
			// getMeasureResult reads the same key back only when spos is null.
			MyApplication.getInstance().getLifes().append(6, spos);
			UploadLifeUtils.launchSPO(SPOActivity.this);
			break;
		case R.id.iv_manual:
			goByIntent(SPOManualActivity.class, false);
			break;
		case R.id.month_return:
			backward();
			break;
		case R.id.month_forward:
			forward();
			break;
		case R.id.btn_return:
			finish(true);
			break;
		case R.id.iv_right:
			Intent intent = new Intent(getApplicationContext(),
					SPOHistoryActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Keeps the first reading of each calendar day and drops the later ones while keeping list
	 * order. The day number from getDayForFormat is the key, so readings from the same
	 * day-of-month in different months would also collapse, which cannot happen within the
	 * single-month query. Example: days 5, 5, 7 in that order keep the first day-5 reading and the
	 * day-7 one. An empty list returns an empty list.
	 */
	public static List<SPO> removeDuplicateWithOrder(List<SPO> list) {
		Set<Integer> set = new HashSet<Integer>();
		List<SPO> newList = new ArrayList<SPO>();
		for (Iterator<SPO> iter = list.iterator(); iter.hasNext();) {
			SPO element = iter.next();
			// Set.add returns false for a day already seen, so only the first element per day is
			// copied.
			if (set.add(DateUtils.getDayForFormat(element.getCreateTimeStr(),
					"yyyy-MM-dd")))
				newList.add(element);
		}
		return newList;
	}

	@SuppressLint("ResourceAsColor")
	protected void initChart() {
		
		// Must run before the empty check: it can insert a fresh device reading into spos, turning
		// an empty month into one with a point to plot.
		getMeasureResult();

		show(getView(R.id.rl_tip_view));

		// With no readings the tip view is hidden and a placeholder chart is drawn instead, at the
		// same height as a real chart.
		if (spos == null || spos.isEmpty()) {
			
			LinearLayout.LayoutParams chart_linear = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
			// Half the screen height minus 50 px; on a 1920 px tall screen the chart area becomes
			// 910 px.
			chart_linear.height = ActivityUtils.getScreenHeight(this) /2 -50;
			ll_char.setLayoutParams(chart_linear);
			hide(getView(R.id.rl_tip_view));
			drawDefaultChart();
			return;
		}

		// Removes the previously drawn chart view so that repeated refreshes do not stack charts
		// inside ll_char.
		if (mView != null) {
			ll_char.removeView(mView);
		}
		
		String[] titles = new String[] { "血氧" };
	
		ChartUtils chartUtils = new ChartUtils();
		
		try{
			// Cuts the time string at its last colon to drop the seconds, so "HH:mm:ss" shows as
			// "HH:mm". A null time or one with no colon throws, and the catch leaves the label
			// unchanged.
			tv_lasttime.setText(spos.get(0).getCreateTimeStr().substring(0,spos.get(0).getCreateTimeStr().lastIndexOf(":")));
		}catch (Exception e) {
			e.printStackTrace();
		}
		// tv_heartrate is given the spo2 value and tv_systolic the pr value. Both are read from
		// spos.get(0) before de-duplication, so they reflect the first reading in the list.
		tv_heartrate.setText(spos.get(0).getSpo2());
		tv_systolic.setText(spos.get(0).getPr()+"");
		
		
		// After this step at most one point per day reaches the chart, and days and weights are
		// sized from the shortened list.
		spos = removeDuplicateWithOrder(spos);
		double[] days = new double[spos.size()];
		// 统计标注点
		for (int i = 0; i < spos.size(); i++) {
			// The x coordinate is the day-of-month of each reading, so points land on the
			// 1..monthDays axis.
			days[i] = DateUtils.getDayForFormat(spos.get(i).getCreateTimeStr(),
					"yyyy-MM-dd HH:mm:ss");
		}


		List<double[]> x = new ArrayList<double[]>();
		for (int i = 0; i < titles.length; i++) {
			x.add(days);
		}
		List<double[]> values = new ArrayList<double[]>();
		
		double weights[] = new double[spos.size()];
		// 统计标注点
		for (int i = 0; i < spos.size(); i++) {
			// Each spo2 string must parse as a number; a non-numeric value throws
			// NumberFormatException and stops the chart build.
			weights[i] = Double.parseDouble(spos.get(i).getSpo2());
		}
		values.add(weights);

		int[] colors = new int[] {  getResources().getColor(
				R.color.spo_color) };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		// Builds a renderer with one circle-point series in the spo color, matching the single
		// title in titles.
		XYMultipleSeriesRenderer renderer = chartUtils.buildRenderer(colors,
				styles, monthDays);
		renderer.setMarginsColor(Color.parseColor("#FFFFFF"));
		renderer.setXLabelsColor(Color.parseColor("#26cfab"));
		renderer.setYLabelsColor(0, Color.parseColor("#26cfab"));
		renderer.setPointSize(ViewUtils.convertDpToPixel(
				Constants.POINTSIZE, this));
		renderer.setAxisTitleTextSize((int) ViewUtils.convertDpToPixel(10, this));//x y 轴下标字体大小 
		renderer.setMargins(new int[] { 20,
				(int) ViewUtils.convertDpToPixel(30, this), 20, 20 }); 
		int length = renderer.getSeriesRendererCount();

		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}
		// The two values 80 and 105 are passed to setChartSettings after the 0..monthDays pair;
		// they bound the plotted percentage band.
		double xmax = 105.0;
		double xmin = 80.0;
		chartUtils.setChartSettings(renderer, "", "日", "%", 0,
				monthDays, xmin, xmax,
				Color.parseColor("#26cfab"),Color.parseColor("#26cfab"));
		// use the buildDataset and buildRenderer to generate the chart
		// parameters
		dataset = chartUtils.buildDataset(titles,
				x, values);
		
		// 画94线
		XYValueSeries sunSeries = new XYValueSeries("Sunshine hours");
		// Draws a reference line at 94 from x = 1 to 29. Every x divisible by 3 gets
		// Double.MAX_VALUE instead, so the line is cut at 3, 6, … 27 and shows as short segments:
		// x = 1 and 2 sit at 94, x = 3 is off-scale.
		for (int i = 1; i < 30; i += 1) {
			if (i % 3 == 0) {
				sunSeries.add(i, Double.MAX_VALUE);
			} else {
				sunSeries.add(i, 94);
			}
		}
		XYSeriesRenderer lightRenderer = new XYSeriesRenderer();
		lightRenderer.setColor(getResources().getColor(
				R.color.black));
		// Inserting the series and its renderer both at index 0 keeps dataset and renderer indexes
		// aligned, and it pushes the measurement series to a higher index.
		dataset.addSeries(0, sunSeries);
		renderer.addSeriesRenderer(0, lightRenderer);
		// Index 0 now refers to the 94 line just inserted, so the "94" label is placed at its
		// right end, x = 29, y = 94.
		dataset.getSeriesAt(0).addAnnotation("94", 29, 94);
		XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(0);
		r.setAnnotationsColor(getResources().getColor(R.color.black));
		r.setAnnotationsTextSize(DisplayUtil.dip2px(
				MyApplication.getInstance(), 10));
		r.setAnnotationsTextAlign(Paint.Align.RIGHT);
		
		// 画98线
		XYValueSeries sunSeries_1 = new XYValueSeries("Sunshine hours");
		// Same segmented pattern as the 94 line but at 98, in the spo color.
		for (int i = 1; i < 30; i += 1) {
			if (i % 3 == 0) {
				sunSeries_1.add(i, Double.MAX_VALUE);
			} else {
				sunSeries_1.add(i, 98);
			}
		}
		XYSeriesRenderer lightRenderer_1 = new XYSeriesRenderer();
		lightRenderer_1.setColor(getResources().getColor(
				R.color.spo_color));
		// Inserted at index 0 after the 94 line, so the final series order is the 98 line, the 94
		// line, then the readings, three series matched by three renderers.
		dataset.addSeries(0, sunSeries_1);
		renderer.addSeriesRenderer(0, lightRenderer_1);
		// Index 0 is now the 98 line, so this annotation and the renderer settings below apply to
		// it, not to the 94 line.
		dataset.getSeriesAt(0).addAnnotation("98", 29, 98);
		XYSeriesRenderer r_1 = (XYSeriesRenderer) renderer.getSeriesRendererAt(0);
		r_1.setAnnotationsColor(getResources().getColor(R.color.spo_color));
		r_1.setAnnotationsTextSize(DisplayUtil.dip2px(
				MyApplication.getInstance(), 10));
		r_1.setAnnotationsTextAlign(Paint.Align.RIGHT);
		
		// Guards the pairing kept above; one series added without its renderer would make this
		// throw before the chart is built.
		checkParameters(dataset, renderer);
		chart=new LineChart(dataset, renderer);
		mView=new GraphicalView(this, chart);
		ll_char.addView(mView);
		mView.repaint();

		
		// The height is set again after adding the view, the same half-screen-minus-50 value as
		// the empty case.
		LinearLayout.LayoutParams chart_linear = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
		chart_linear.height = ActivityUtils.getScreenHeight(this) /2 -50;
		ll_char.setLayoutParams(chart_linear);
	}

	protected void drawDefaultChart() {
		if (mView != null) {
			ll_char.removeView(mView);
		}
		
		ChartUtils chartUtils = new ChartUtils();

		// A single placeholder reading is appended so the chart library has a series to lay out
		// axes for an empty month. This mutates spos itself, so a later getMeasureResult in the
		// same cycle sees this entry.
		SPO spo = new SPO();
		spo.setCreateTimeStr("2015-06-04 16:15");
		spo.setSpo2("1");
		spos.add(spo);

		// The placeholder's time carries no seconds, unlike the "yyyy-MM-dd HH:mm:ss" pattern used
		// for days just below.
		spos = removeDuplicateWithOrder(spos);
		double[] days = new double[spos.size()];
		// 统计标注点
		for (int i = 0; i < spos.size(); i++) {
			days[i] = DateUtils.getDayForFormat(spos.get(i).getCreateTimeStr(),
					"yyyy-MM-dd HH:mm:ss");
		}

		String[] titles = new String[] { "血氧" };
		List<double[]> x = new ArrayList<double[]>();
		for (int i = 0; i < titles.length; i++) {
			x.add(days);
		}
		List<double[]> values = new ArrayList<double[]>();

		double weights[] = new double[spos.size()];
		// 统计标注点
		for (int i = 0; i < spos.size(); i++) {
			weights[i] = Double.parseDouble(spos.get(i).getSpo2());
		}
		values.add(weights);

		int[] colors = new int[] { getResources().getColor(
				R.color.spo_color) };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = chartUtils.buildRenderer(colors,
				styles, monthDays);
		renderer.setMarginsColor(Color.parseColor("#FFFFFF"));
		renderer.setXLabelsColor(Color.parseColor("#26cfab"));
		renderer.setYLabelsColor(0, Color.parseColor("#26cfab"));
		// Point size 0 draws the placeholder reading without a visible marker.
		renderer.setPointSize(0);
		renderer.setAxisTitleTextSize((int) ViewUtils.convertDpToPixel(10, this));//x y 轴下标字体大小
		renderer.setMargins(new int[] { 20,
				(int) ViewUtils.convertDpToPixel(30, this), 20, 20 });

		int length = renderer.getSeriesRendererCount();

		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}
		double xmax = 105.0;
		double xmin = 80.0;
		// The empty chart always spans 30 days on the x axis, while the filled chart uses
		// monthDays; the reference lines are not drawn here.
		chartUtils.setChartSettings(renderer, "", "日", "%", 0,
				30, xmin, xmax,
				Color.parseColor("#26cfab"),Color.parseColor("#26cfab"));
		// use the buildDataset and buildRenderer to generate the chart
		// parameters
		 dataset = chartUtils.buildDataset(titles,
				x, values);
		
		
		checkParameters(dataset, renderer);
		chart=new LineChart(dataset, renderer);
		mView=new GraphicalView(this, chart);
		ll_char.addView(mView);
		mView.repaint();
	
		LinearLayout.LayoutParams chart_linear = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
		chart_linear.height = ActivityUtils.getScreenHeight(this) /2 -50;
		ll_char.setLayoutParams(chart_linear);
	}

	/**
	 * Check the requested parameters.
	 * 
	 * @param dataset
	 *            the series datasets
	 * @param renderer
	 *            the series renderers
	 */
	private static void checkParameters(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Throws if either argument is null or the two series counts differ.
		if (dataset == null
				|| renderer == null
				|| (dataset.getSeriesCount() != renderer
						.getSeriesRendererCount())) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and should have the same number of series");
		}
	}

	private BPMeasureResult getMeasureResult() {
		// Starts as an empty result; each failure path replaces it with null, so callers get null
		// for a missing Intent, a missing extra or a failed measurement.
		BPMeasureResult measureResult = new BPMeasureResult();
		Intent intent = getIntent();
		if (intent == null) {
			measureResult = null;
		} else {
			String data = intent.getStringExtra("Data");
			// The extra is removed once read, so later onResume refreshes, and the refetch after a
			// successful save, do not decode and upload the same measurement again.
			intent.removeExtra("Data");
			System.out.println("Data: " + data);
			LogUtil.i("Data: " + data);
			if (data == null) {
				measureResult = null;
			} else {
				String jsonStr = null;
				try {
					// The payload is Base64 text of a JSON document. If decoding throws
					// IOException the error is printed and jsonStr stays null.
					jsonStr = new String(Base64.decode(data, 0));
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
				System.out.println("世纪经纶得到解析后Json = " + jsonStr);
				LogUtil.i("世纪经纶得到解析后Json = " + jsonStr);
				// A missing key yields 0 from getIntValue, so a payload without "measureResult" is
				// treated as a failed measurement.
				JSONObject jObj = JSON.parseObject(jsonStr);
				Integer measureResultCode = jObj.getIntValue("measureResult");
				Integer errorCode = jObj.getIntValue("errorCode");
				System.out.println("measureResult = " + measureResultCode);
				System.out.println("errorCode = " + errorCode);
				// 调用方法来处理 Json数据
				// 假定 测量成功,且错误类型为 0
				if (measureResultCode == 1 && errorCode == 0) {
					// Only a measureResult of 1 with errorCode 0 reaches this branch; the "data"
					// object then supplies device, date, ids and the two numeric readings.
					JSONObject dObj = jObj.getJSONObject("data");
					String deviceSn = dObj.getString("deviceSn");
					String measurementDate = dObj.getString("measurementDate");
					String platformId = dObj.getString("platformId");
					String dataId = dObj.getString("dataId");
					double spo2 = dObj.getDouble("spo2");
					double pr = dObj.getDouble("pr");
					// 封装
					measureResult.setDeviceSn(deviceSn);
					measureResult.setMeasurementDate(measurementDate);
					measureResult.setPlatformId(platformId);
					measureResult.setDataId(dataId);
					// Falls back to the list stored under key 6 when spos is null, then prepends
					// the new reading so initChart shows it as the newest.
					if (spos == null) {
						spos = (List<SPO>) MyApplication.getInstance().getLifes().get(6);
					}
					if (spos != null) {
						
						SPO spoMeasureResultTemp = new SPO();
						
						spoMeasureResultTemp.setSpo2(spo2+"");
						spoMeasureResultTemp.setPr(pr+"");
						spoMeasureResultTemp.setCreateTimeStr(measurementDate);
						// Putting the reading at index 0 also means it survives
						// removeDuplicateWithOrder when the server already returned a reading for
						// the same day.
						spos.add(0, spoMeasureResultTemp);
					}
					
					String userId = SettingUtils.getSharedPreferences(
							getApplicationContext(), "userId", "");
					Request req = new Request("https://hcc.example/App_Engine/bloodOximete/saveBloodOximete");
					// The measurement time arrives as "yyyy-MM-dd HH:mm:ss" and is sent as
					// "yyyyMMddHHmmss". The user id comes from shared preferences and defaults to
					// an empty string.
					req.setMethod(HttpMethod.Post)
							.addParam("userId", userId)
							.addParam("spo2", spo2+"")
							.addParam("pr", pr+"")
							.addParam(
									"measurementDate",
									DateUtils
											.getDate(DateUtils
													.getDateForFormat(
															measurementDate,
															"yyyy-MM-dd HH:mm:ss"),
													"yyyyMMddHHmmss"))
							.addParam("content", "")
							.addParam("dataId", dataId+"")
							.addParam("fromWhere", platformId+"");
					// The save runs asynchronously; this method returns before the server replies,
					// so the chart is first drawn with the locally prepended reading.
					asyncExcutor.execute(client, req, new HttpResponseHandler() {
						@Override
						protected void onSuccess(Response res,
								HttpStatus statusCode, NameValuePair[] headers) {
							// A successful save refetches the month, so the chart is redrawn from
							// server data that now contains the saved reading.
							getData();
						}

						@Override
						protected void onFailure(Response res, HttpException e,
								int arg2) {
							// Failures only close any open dialog and log the exception category;
							// the prepended reading stays in the chart until the next fetch.
							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}

							HttpExceptionHandler handler = new HttpExceptionHandler() {
								@Override
								protected void onClientException(
										HttpClientException e,
										HttpClientException.ClientException type) {
									LogUtil.e(SPOActivity.TAG, "onClientException");
								}

								@Override
								protected void onNetException(
										HttpNetException e, HttpNetException.NetException type) {
									LogUtil.e(SPOActivity.TAG, "onNetException");
								}

								@Override
								protected void onInfoException(int statusCode) {
									LogUtil.e(SPOActivity.TAG, "onInfoException--statusCode" + statusCode);
								}

								@Override
								protected void onServerException(
										HttpServerException e,
										HttpServerException.ServerException type,
										HttpStatus statusCode) {
									LogUtil.e(SPOActivity.TAG, "onServerException");

								}
							};
							handler.handleException(e);

						}
					});
				} else {
					// 测量失败
					measureResult = null;
				}
			}
		}

		return measureResult;
	}

	/**
	 * 获取血氧数据
	 */
	@Override
	protected void getData() {
		// The loading indicator is hidden in both callbacks, whether the request succeeds or
		// fails.
		showLoading();
		String userId = SettingUtils.getSharedPreferences(
				this.getApplicationContext(), "userId", "");
		Request req = new Request("http://hcc.example/App_Engine/bloodOximete/queryBloodOximete");
		// Queries between startTime and endTime, the bounds of the month chosen by offset.
		req.setMethod(HttpMethod.Get).addParam("userId", userId)
				.addParam("startTime", startTime).addParam("endTime", endTime);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus statusCode,
					NameValuePair[] headers) {
				hideLoading();
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
					dialog = null;
				}
				// The chart container stays invisible from findViews until the first successful
				// reply, whatever its content.
				sv_char.setVisibility(View.VISIBLE);
				String jsonStr = res.getString();
				LogUtil.i(SPOActivity.TAG, "json===" + jsonStr);
				if (jsonStr != null) {
					JSONObject root = JSON.parseObject(jsonStr);
					int code = root.getIntValue("status");
					String dataJsonStr = root.getString("data");
					// Only status 0 with a non-null data field replaces spos and redraws; any
					// other reply leaves the previous chart and list unchanged.
					if (code == 0 && dataJsonStr != null) {
						// Each array element is mapped onto SPO by fastjson; an empty array gives
						// an empty list, which leads initChart to the placeholder chart.
						spos = JSON.parseArray(dataJsonStr, SPO.class);
						initChart();
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int arg2) {
				hideLoading();
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
					dialog = null;
				}

				HttpExceptionHandler handler = new HttpExceptionHandler() {
					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException type) {
						LogUtil.e(SPOActivity.TAG, "onClientException");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException type) {
						LogUtil.e(SPOActivity.TAG, "onNetException");
					}

					@Override
					protected void onInfoException(int statusCode) {
						LogUtil.e(SPOActivity.TAG, "onInfoException--statusCode" + statusCode);
					}

					@Override
					protected void onServerException(HttpServerException e,
							HttpServerException.ServerException type, HttpStatus statusCode) {
						LogUtil.e(SPOActivity.TAG, "onServerException");

					}
				};
				handler.handleException(e);
			}
		});
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only request code 0 triggers a refresh; other results fall through to the base class
		// alone.
		if (arg0 == 0) {
			getData();
		}
	}

	public boolean isForwardEnable() {
		// offset 0 is the current month and negative values are earlier months, so a true result
		// means no later month may be shown.
		return offset >= 0;
	}

	public void setForwardEnable() {
		// At the current month the next-month label becomes non-clickable and shows the disabled
		// icon; in earlier months it is clickable with the normal icon.
		if (offset >= 0) {
			month_forward.setClickable(false);
			 Drawable drawable = getResources().getDrawable(R.drawable.month_forward_disable);
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			 month_forward.setCompoundDrawables(drawable, null, null, null);
		} else {
			month_forward.setClickable(true);
			 Drawable drawable = getResources().getDrawable(R.drawable.month_forward);
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			 month_forward.setCompoundDrawables(drawable, null, null, null);
		}
	}

	private void forward() {
		// Advances only from a past month, so offset never rises above 0. Example: at offset -1 a
		// tap moves to 0, and further taps do nothing.
		if (!isForwardEnable()) {// 不是未来月份
			offset++;
			Date start = DateUtils.getDayOfMonth(offset, 0);
			Date end = DateUtils.getDayOfMonth(offset, 1);
			monthDays = DateUtils.getDayNum(end);// 获取当月总天数
			String month = DateUtils.getMonthShow(start, "yyyy年MM月");
			tv_date.setText(month);

			startTime = DateUtils.getMonthShow(start, "yyyy-MM-dd HH:mm:ss");
			endTime = DateUtils.getMonthShow(end, "yyyy-MM-dd HH:mm:ss");

			getData();
			setForwardEnable();

		}

	}

	private void backward() {
		// Going back has no lower bound; each step moves one month earlier, recomputes the bounds
		// and day count, refetches, and then re-enables the next-month label.
		offset--;
		Date start = DateUtils.getDayOfMonth(offset, 0);
		Date end = DateUtils.getDayOfMonth(offset, 1);
		monthDays = DateUtils.getDayNum(end);// 获取当月总天数
		String month = DateUtils.getMonthShow(start, "yyyy年MM月");
		tv_date.setText(month);

		startTime = DateUtils.getMonthShow(start, "yyyy-MM-dd HH:mm:ss");
		endTime = DateUtils.getMonthShow(end, "yyyy-MM-dd HH:mm:ss");

		getData();
		setForwardEnable();

	}

}
