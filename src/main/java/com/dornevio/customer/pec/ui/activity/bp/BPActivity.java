/*
 * Shows one calendar month of blood pressure readings for the stored user as a line chart and as a
 * summary of a single reading. onResume and onActivityResult call getData, which fetches the
 * readings between startTime and endTime and, on a successful reply, stores them in bps and calls
 * initChart. initChart first lets getMeasureResult fold in a device measurement passed as a Base64
 * "Data" intent extra, which is also posted to the server. It then keeps one reading per day and
 * draws three data series plus three fixed level lines, or draws a placeholder chart when bps is
 * empty. The month shown comes from offset (0 is the current month, negative values are earlier
 * months), which forward and backward change by one before refetching.
 */
package com.dornevio.customer.pec.ui.activity.bp;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.dornevio.customer.pec.bean.BP;
import com.dornevio.customer.pec.bean.BPMeasureResult;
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
import com.dornevio.customer.pec.util.common.DisplayUtil;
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
import org.achartengine.model.XYValueSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BPActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = BPActivity.class.getSimpleName();
	private Dialog dialog;
	private TextView tv_date, tv_lasttime, tv_systolic, tv_diastolic, tv_heartrate,tv_title;
	/**
	 * Original text colors of the systolic and diastolic values, saved in onCreate so initChart
	 * can restore them after a red alarm color was applied for an earlier reading.
	 */
	private ColorStateList systolicColor, diastolicColor;
	private ImageView iv_device, iv_manual,iv_right;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private CustomHttpClient client;
	private String userId;
	private LinearLayout ll_char;
	private RelativeLayout ll_bp;
	/**
	 * Shared reading list: cleared by getData, replaced by the server reply, prepended to by
	 * getMeasureResult, deduplicated by initChart, and handed to the application object by the
	 * device button.
	 */
	private List<BP> bps = new ArrayList<BP>();
	private ScrollView sv_char;
	private TextView month_return;
	/**
	 * month_forward is made unclickable by setForwardEnable whenever offset is 0 or more, so the
	 * user cannot page past the current month with the button.
	 */
	private TextView month_forward;
	//月份偏移量
	private int offset;
	//开始时间
	private String startTime = DateUtils.getMonthShow (
			DateUtils.getDayOfMonth (offset, 0), "yyyy-MM-dd HH:mm:ss");
	//结束时间
	private String endTime = DateUtils.getMonthShow (
			DateUtils.getDayOfMonth (offset, 1), "yyyy-MM-dd HH:mm:ss");
	// 折线图
	XYMultipleSeriesDataset dataset = null;
	XYChart chart = null;
	/**
	 * Last chart view added to ll_char; each redraw removes it first so charts do not pile up in
	 * the container.
	 */
	GraphicalView mView = null;
	// 当月天数
	private int monthDays = 31;

	// 每天只保留第一条数据
	public static List<BP> removeBpWithOrder(List<BP> bps) {
		// Keeps the first reading for each key that DateUtils.getDayForFormat yields under
		// "yyyy-MM-dd" and preserves list order; for readings on the 5th, the 5th and the 7th, the
		// result holds the first 5th and the 7th. An empty list gives an empty result, and a null
		// list fails on iterator().
		Set<Integer> hs = new HashSet<Integer>();
		List<BP> result = new ArrayList<BP>();
		Iterator<BP> iter = bps.iterator();
		while (iter.hasNext()) {
			BP data = iter.next();
			if (hs.add(DateUtils.getDayForFormat(data.getCreateTimeStr(),
					"yyyy-MM-dd"))) {
				result.add(data);
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bp);

		tv_date = finder.textView(R.id.tv_date);
		tv_date.setText(DateUtils.getDate(System.currentTimeMillis(),
				"yyyy年MM月"));
		ll_char = (LinearLayout) finder.find(R.id.ll_char);
		ll_bp = (RelativeLayout) finder.find(R.id.ll_bp);
		sv_char = (ScrollView) finder.find(R.id.sv_char);
		sv_char.setVisibility(View.INVISIBLE);
		tv_lasttime = (TextView) finder.find(R.id.tv_lasttime);
		tv_systolic = (TextView) finder.find(R.id.tv_systolic);
		tv_diastolic = (TextView) finder.find(R.id.tv_diastolic);
		tv_heartrate = (TextView) finder.find(R.id.tv_heartrate);
		// Saved before any alarm coloring so the defaults can be put back later.
		systolicColor = tv_systolic.getTextColors();
		diastolicColor = tv_diastolic.getTextColors();

		iv_device = (ImageView) finder.find(R.id.iv_device);
		iv_manual = (ImageView) finder.find(R.id.iv_manual);
		iv_right = (ImageView) finder.find(R.id.iv_right);
		tv_title = (TextView) finder.find(R.id.tv_title);
		tv_title.setText("血压趋势");
		show(iv_right);
		iv_right.setImageResource(R.drawable.history_bp);
		iv_right.setOnClickListener(this);
		iv_device.setOnClickListener(this);
		iv_manual.setOnClickListener(this);
		finder.find(R.id.iv_arrow).setOnClickListener(this);
		userId = SettingUtils.getSharedPreferences(getApplicationContext(),
				"userId", "");
		// init httpClient
		client = CustomHttpClient.getInstance(getApplicationContext());
		month_return = (TextView) finder.find(R.id.month_return);
		month_forward = (TextView) finder.find(R.id.month_forward);
		month_return.setOnClickListener(this);
		month_forward.setOnClickListener(this);

		// A right swipe on the chart goes to the previous month and a left swipe to the next, the
		// same as the two month buttons.
		ll_char.setOnTouchListener(new OnSwipeTouchListener(BPActivity.this) {
			public void onSwipeRight() {
				backward();
			}

			public void onSwipeLeft() {
				forward();
			}
		});
		// offset is still 0 here, so this disables the forward button for the current month.
		setForwardEnable();
		// Day count of the current month; it sets the x-axis range and the length of the level
		// lines until forward or backward recompute it.
		monthDays = DateUtils.getDayNum(DateUtils
				.getDayOfMonth(0, 1));
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads on each return to the foreground, so readings saved in other screens appear
		// without a manual refresh.
		getData();
	}
	private void getData() {
		// Emptied before the request, so a failed or rejected reply leaves bps empty while the
		// previous chart stays on screen.
		bps.clear();
		showLoading();
		// startTime and endTime bound the query; both fields are first computed from offset 0,
		// meaning the current month, and are later rewritten by forward and backward.
		Request req = new Request("http://bp-server.example/App_Engine/bloodPressure/queryBloodPressure").setMethod(
				HttpMethod.Get).addParam("userId", userId)
				.addParam("startTime", startTime)
				.addParam("endTime", endTime);
		asyncExcutor.execute(client, req,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(Response response, HttpStatus status,
							NameValuePair[] headers) {
						hideLoading();
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
							dialog = null;
						}
						sv_char.setVisibility(View.VISIBLE);
						String data = response.getString();
						// The chart is rebuilt only when the body parses with "status" 0 and a
						// non-null "data" array; any other reply just reveals the scroll view
						// without a redraw.
						if (data != null) {
							JSONObject json = JSON.parseObject(data);
							int statusCode = json.getIntValue("status");

							 String result = json.getString("data");
			
							 if (statusCode == 0 && result != null) {
								 bps = JSON.parseArray(result, BP.class);
								 initChart();
							 }
						}
					}

					@Override
					protected void onFailure(Response response, HttpException e, int status) {

						hideLoading();
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
							dialog = null;
						}
						// Failures are only logged, one message per exception category, and
						// nothing is shown to the user.
						new HttpExceptionHandler() {

							// 对于http协议层面的异常进行处理
							@Override
							protected void onServerException(HttpServerException e,
									HttpServerException.ServerException type, HttpStatus status) {
								LogUtil.e(TAG, "onServerException");
								// 服务器状态码 !=2xx
							}

							@Override
							protected void onNetException(HttpNetException e,
									HttpNetException.NetException type) {
								LogUtil.e(TAG, "onNetException");
							}
							
							@Override
							protected void onInfoException(int status) {
								LogUtil.e(TAG, "onInfoException--statusCode"+status);
							}
							// 对于android网络协议层面的异常进行处理
							@Override
							protected void onClientException(HttpClientException e,
									HttpClientException.ClientException type) {
								LogUtil.e(TAG, "onClientException");
							}
						}.handleException(e);
					}
				});
	}
	/**
	 * Runs getMeasureResult before anything else, so a device reading passed in the intent is
	 * prepended to bps and can decide between the empty and the filled chart. The return value is
	 * not used; only the side effects on bps and the upload matter here.
	 */
	protected void initChart() {
		// 解析传入的测量结果
		getMeasureResult();
		show(finder.find(R.id.rl_tip_view));
		// An empty or null list draws the placeholder chart and hides the tip view that was just
		// shown.
		if(bps == null || bps.isEmpty()){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
			params.height = ActivityUtils.getScreenHeight(BPActivity.this) / 2 - 50;
			ll_char.setLayoutParams(params);
			hide(finder.find(R.id.rl_tip_view));
			drawDefaultChart();
			return;
		}else{
			// Removes the previous chart so only one graph sits in ll_char.
			if (mView != null) {
				ll_char.removeView(mView);
			}
			ChartUtils chartUtils = new ChartUtils();
			// 排除最近30内天数据重复的问题 ，针对bps
			bps = removeBpWithOrder(bps);
			// Shows the first reading's time cut at its last colon, so "yyyy-MM-dd HH:mm:ss"
			// becomes "yyyy-MM-dd HH:mm". A time with no colon makes substring throw, and the
			// catch keeps the previous text.
			try {
				tv_lasttime.setText(bps.get(0).getCreateTimeStr()
						.substring(0, bps.get(0).getCreateTimeStr().lastIndexOf(":")));
			} catch (Exception e) {
				e.printStackTrace();
			}// 显示最后一条数据
			// The first element of the deduplicated list supplies the summary values.
			tv_systolic.setText(bps.get(0).getSystolic() + "");
			tv_diastolic.setText(bps.get(0).getDiastolic() + "");
			// Red only when the flag equals "yes"; any other value or null restores the saved
			// default color.
			if (bps.get(0).getSystolicIsAlarm() != null && bps.get(0).getSystolicIsAlarm().equals("yes")) {
				tv_systolic.setTextColor(getResources()
						.getColor(R.color.red));
			} else {
				tv_systolic.setTextColor(systolicColor);
			}
			if (bps.get(0).getDiastolicIsAlarm() != null && bps.get(0).getDiastolicIsAlarm().equals("yes")) {
				tv_diastolic.setTextColor(getResources()
						.getColor(R.color.red));
			} else {
				tv_diastolic.setTextColor(diastolicColor);
			}
			tv_heartrate.setText(bps.get(0).getHeartrate() + "");

			
			// One x value and three y values per reading; the same days array serves as the x
			// values of all three series.
			double[] days = new double[bps.size()];
			List<double[]> values = new ArrayList<double[]>();
			double[] systolics = new double[bps.size()];
			double[] diastolics = new double[bps.size()];
			double[] heartrates = new double[bps.size()];
			// 初始化 X and Y 值
			for (int i = 0; i < bps.size(); i++) {
				days[i] =  DateUtils.getDayForFormat (
						bps.get(i).getCreateTimeStr(), "yyyy-MM-dd");

				systolics[i] = bps.get(i).getSystolic();
				diastolics[i] = bps.get(i).getDiastolic();
				heartrates[i] = bps.get(i).getHeartrate();
			}

			String[] titles = { "收缩压", "舒张压", "脉率" };
			List<double[]> xValues = new ArrayList<double[]>();
			for (int i = 0; i < titles.length; i++) {
				xValues.add(days);
			}

			values.add(systolics);
			values.add(diastolics);
			values.add(heartrates);

			int[] colors = new int[] { getResources().getColor(R.color.bp_color1),
					getResources().getColor(R.color.bp_color2),
					getResources().getColor(R.color.bp_color3) };

			PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
					PointStyle.CIRCLE, PointStyle.CIRCLE };

			// Series order in the renderer follows colors: systolic, diastolic, then heart rate.
			XYMultipleSeriesRenderer renderer = chartUtils.buildRenderer(colors,
					styles, monthDays);

			renderer.setMarginsColor(Color.parseColor("#FFFFFF")); // 背景颜色
			renderer.setXLabelsColor(Color.parseColor("#26cfab")); // X轴文本颜色
			renderer.setYLabelsColor(0, Color.parseColor("#26cfab")); // Y轴值文本颜色

			// Automatic y labels are turned off and replaced by fixed ticks every 20 from 0 to
			// 280, with text only on multiples of 40.
			renderer.setYLabels(0);// 隐藏以前的Y轴
			renderer.addYTextLabel(0, 0+"");
			renderer.addYTextLabel(20, "");
			renderer.addYTextLabel(40, 40+"");
			renderer.addYTextLabel(60, "");
			renderer.addYTextLabel(80, 80+"");
			renderer.addYTextLabel(100, "");
			renderer.addYTextLabel(120, 120+"");
			renderer.addYTextLabel(140, "");
			renderer.addYTextLabel(160,160+"");
			renderer.addYTextLabel(180, "");
			renderer.addYTextLabel(200, 200+"");
			renderer.addYTextLabel(220, "");
			renderer.addYTextLabel(240,240+"");
			renderer.addYTextLabel(260, "");
			renderer.addYTextLabel(280, 280+"");
			// Point size comes from Constants.POINTSIZE converted from dp, whereas the placeholder
			// chart uses 0 so its dummy point stays invisible.
			renderer.setPointSize(ViewUtils.convertDpToPixel(Constants.POINTSIZE,this)); // 线上描点大小
			renderer.setAxisTitleTextSize((int) ViewUtils.convertDpToPixel(10,this)); // 轴标题文本大小
			renderer.setMargins(new int[] { 20, (int) ViewUtils.convertDpToPixel(30,this), 20, 20 });

			// Runs before the level lines are added, so only the three data series get filled
			// points.
			for (int i = 0, length = renderer.getSeriesRendererCount(); i < length; i++) { 
				((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
						.setFillPoints(true);
			}
			// Fixes the axes to x 0..monthDays and y 0..320 mmHg.
			chartUtils.setChartSettings(renderer, "", "日", "mmHg", 0,
					monthDays, 0.0, 320.0,
					Color.parseColor("#26cfab"), Color.parseColor("#26cfab"));
			dataset = chartUtils.buildDataset(titles, xValues, values);

			// lightSeries
			XYValueSeries lightSeries = new XYValueSeries("Sunshine hours");
			// Builds a level line at 60 for x = 1..monthDays-1; every x divisible by 3 gets
			// Double.MAX_VALUE instead, far above the 0..320 range. With 31 days: x=1 and 2 sit at
			// 60, x=3 sits at MAX_VALUE, and so on up to x=30.
			for (int k = 1; k < monthDays; k++) {
				if (k % 3 == 0) {
					lightSeries.add(k, Double.MAX_VALUE);
				} else {
					lightSeries.add(k, 60);
				}
			}

			XYSeriesRenderer lightRenderer = new XYSeriesRenderer();
			lightRenderer.setColor(getResources().getColor(R.color.bp_color3));
			// Each level series and its renderer are inserted at index 0 together, which keeps
			// dataset and renderer indices paired. After all three inserts the order is 139, 90,
			// 60, then the three data series.
			dataset.addSeries(0, lightSeries);
			renderer.addSeriesRenderer(0, lightRenderer);

			// Index 0 is the line just inserted; its label "60" sits at x=29, 4 below the line
			// (y=56), in the heart rate color.
			dataset.getSeriesAt(0).addAnnotation("60", 29, 60 - 4);
			XYSeriesRenderer r1 = ((XYSeriesRenderer) renderer
					.getSeriesRendererAt(0));
			r1.setAnnotationsColor(getResources().getColor(R.color.bp_color3));
			r1.setAnnotationsTextSize(DisplayUtil.dip2px(MyApplication.getInstance(),
					10));
			r1.setAnnotationsTextAlign(Paint.Align.RIGHT);

			// lightSeries
			XYValueSeries lightSeries_1 = new XYValueSeries("Sunshine hours");
			for (int k = 1; k < monthDays; k++) {
				if (k % 3 == 0) {
					lightSeries_1.add(k, Double.MAX_VALUE);
				} else {
					lightSeries_1.add(k, 90);
				}
			}

			XYSeriesRenderer lightRenderer_1 = new XYSeriesRenderer();
			lightRenderer_1.setColor(getResources().getColor(R.color.bp_color2));
			// The 90 line uses the diastolic color, and its label is placed at (29, 86).
			dataset.addSeries(0, lightSeries_1);
			renderer.addSeriesRenderer(0, lightRenderer_1);

			dataset.getSeriesAt(0).addAnnotation("90", 29, 90 - 4);
			XYSeriesRenderer r2 = ((XYSeriesRenderer) renderer
					.getSeriesRendererAt(0));
			r2.setAnnotationsColor(getResources().getColor(R.color.bp_color2));
			r2.setAnnotationsTextSize(DisplayUtil.dip2px(MyApplication.getInstance(),
					10));
			r2.setAnnotationsTextAlign(Paint.Align.RIGHT);

			// lightSeries
			XYValueSeries lightSeries_2 = new XYValueSeries("Sunshine hours");
			for (int k = 1; k < monthDays; k++) {
				if (k % 3 == 0) {
					lightSeries_2.add(k, Double.MAX_VALUE);
				} else {
					lightSeries_2.add(k, 139);
				}
			}

			XYSeriesRenderer lightRenderer_2 = new XYSeriesRenderer();
			lightRenderer_2.setColor(getResources().getColor(R.color.bp_color1));
			// The 139 line uses the systolic color, and its label is placed at (29, 135).
			dataset.addSeries(0, lightSeries_2);
			renderer.addSeriesRenderer(0, lightRenderer_2);

			dataset.getSeriesAt(0).addAnnotation("139", 29, 139 - 4);
			XYSeriesRenderer r3 = ((XYSeriesRenderer) renderer
					.getSeriesRendererAt(0));
			r3.setAnnotationsColor(getResources().getColor(R.color.bp_color1));
			r3.setAnnotationsTextSize(DisplayUtil.dip2px(MyApplication.getInstance(),
					10));
			r3.setAnnotationsTextAlign(Paint.Align.RIGHT);
			renderer.setChartTitleTextSize(ViewUtils						
					.convertDpToPixel(30,this)); // 标题文本大小
			// The chart is built only after all series and renderers are in place, since LineChart
			// receives the finished dataset and renderer.
			chart = new LineChart(dataset, renderer);
			mView = new GraphicalView(BPActivity.this, chart);
			ll_char.addView(mView);
			 mView.repaint();
			// The container height is set to half the screen height minus 50 pixels, the same as
			// in the empty branch and the placeholder chart.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
			params.height = ActivityUtils.getScreenHeight(BPActivity.this) / 2 - 50;
			ll_char.setLayoutParams(params);
			ll_char.invalidate();
		}
	
	}
	/**
	 * 没有数据的时候绘制默认的控件
	 */
	public void drawDefaultChart (){
		// Draws an axis frame when no reading exists by charting one dummy reading with all values
		// 1 and point size 0.
		if (mView != null) {
			ll_char.removeView(mView);
		}
		ChartUtils chartUtils = new ChartUtils();
		BP bp = new BP();
		bp.setAge(1);
		bp.setContent("content");
		// This fixed timestamp only supplies a day for the x coordinate.
		bp.setCreateTimeStr("2015-06-04 13:49");
		bp.setDiastolic(1);
		bp.setDiastolicIsAlarm("no");
		bp.setHeartrate(1);
		bp.setMeasureRecordId(1);
		bp.setSex(1);
		bp.setSystolic(1);
		bp.setSystolicIsAlarm("1");
		bp.setUserName("123");
		if (bps == null) {
			bps = new ArrayList<BP>();
		}
		// The dummy is appended to the shared bps, so it stays in the list until the next getData
		// clears it.
		bps.add(bp);
		// 排除最近30内天数据重复的问题 ，针对bps
		bps = removeBpWithOrder(bps);
		
		double[] days = new double[bps.size()];
		List<double[]> values = new ArrayList<double[]>();
		double[] systolics = new double[bps.size()];
		double[] diastolics = new double[bps.size()];
		double[] heartrates = new double[bps.size()];
		// 初始化 X and Y 值
		for (int i = 0; i < bps.size(); i++) {
			days[i] = DateUtils.getDayForFormat (
					bps.get(i).getCreateTimeStr(), "yyyy-MM-dd");
			systolics[i] = bps.get(i).getSystolic();
			diastolics[i] = bps.get(i).getDiastolic();
			heartrates[i] = bps.get(i).getHeartrate();
		}
		String[] titles = { "收缩压", "舒张压", "脉率" };
		List<double[]> xValues = new ArrayList<double[]>();
		for (int i = 0; i < titles.length; i++) {
			xValues.add(days);
		}
		values.add(systolics);
		values.add(diastolics);
		values.add(heartrates);
		int[] colors = new int[] { getResources().getColor(R.color.bp_color1),
				getResources().getColor(R.color.bp_color2),
				getResources().getColor(R.color.bp_color3) };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.CIRCLE, PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = chartUtils.buildRenderer(colors,
				styles, monthDays);
		renderer.setMarginsColor(Color.parseColor("#FFFFFF")); // 背景颜色
		renderer.setXLabelsColor(Color.parseColor("#26cfab")); // X轴文本颜色
		renderer.setYLabelsColor(0, Color.parseColor("#26cfab")); // y轴值文本颜色
		renderer.setYLabels(0);// 隐藏以前的Y轴
		renderer.addYTextLabel(0, 0+"");
		renderer.addYTextLabel(20, "");
		renderer.addYTextLabel(40, 40+"");
		renderer.addYTextLabel(60, "");
		renderer.addYTextLabel(80, 80+"");
		renderer.addYTextLabel(100, "");
		renderer.addYTextLabel(120, 120+"");
		renderer.addYTextLabel(140, "");
		renderer.addYTextLabel(160,160+"");
		renderer.addYTextLabel(180, "");
		renderer.addYTextLabel(200, 200+"");
		renderer.addYTextLabel(220, "");
		renderer.addYTextLabel(240,240+"");
		renderer.addYTextLabel(260, "");
		renderer.addYTextLabel(280, 280+"");
		renderer.setPointSize(0); // 线上描点大小
		renderer.setAxisTitleTextSize((int) ViewUtils.convertDpToPixel(10,this)); // 轴标题文本大小
		renderer.setMargins(new int[] { 20, (int) ViewUtils.convertDpToPixel(30,this), 20, 20 });
		for (int i = 0, length = renderer.getSeriesRendererCount(); i < length; i++) { 
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}
		chartUtils.setChartSettings(renderer, "", "日", "mmHg", 0,
				monthDays, 0.0, 320.0,
				Color.parseColor("#26cfab"), Color.parseColor("#26cfab"));
		// No level lines are added here, unlike initChart.
		dataset = chartUtils.buildDataset(titles, xValues, values);
		renderer.setChartTitleTextSize(ViewUtils.convertDpToPixel(30,this)); // 标题文本大小
		chart = new LineChart(dataset, renderer);
		mView = new GraphicalView(BPActivity.this, chart);
		ll_char.addView(mView);
		 mView.repaint();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
		params.height = ActivityUtils.getScreenHeight(BPActivity.this) / 2 - 50;
		ll_char.setLayoutParams(params);
		ll_char.invalidate();
	
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_device:
			// Hands the current list to the application object under key 4 before launching the
			// upload flow; getMeasureResult reads the same key when bps is null.
			MyApplication.getInstance().getLifes().append(4, bps);
			UploadLifeUtils.launch(BPActivity.this, 1, "com.dornevio.customer.pec.ui.activity.bp.BPActivity");
			break;
		case R.id.iv_manual:
			// onActivityResult reloads the data when requestCode is 0.
			startFragmentActivity(BPManualActivity.class,null,0);
			break;
		case R.id.month_return:
			backward();
			break;
		case R.id.month_forward:
			forward();
			break;
		case R.id.iv_right:
			Intent intent = new Intent(getApplicationContext(),
					BPHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_arrow:
			finish(true);
			break;
		}
	}

	/**
	 * 向前
	 */
	private void forward() {
		// Advances only while offset is negative (isForwardEnable is false), so paging forward
		// never goes past the current month.
		if(!isForwardEnable()){
			offset ++;

			Date start = DateUtils.getDayOfMonth (offset, 0);
			Date end = DateUtils.getDayOfMonth (offset, 1);
			// Start and end of the month at the new offset; the end date gives the day count that
			// sizes the x axis and the level lines.
			monthDays = DateUtils.getDayNum(end);
			String date = DateUtils.getMonthShow (start, "yyyy年MM月");
			tv_date.setText(date);

			startTime = DateUtils.getMonthShow (start, "yyyy-MM-dd HH:mm:ss");
			endTime = DateUtils.getMonthShow (end, "yyyy-MM-dd HH:mm:ss");
			getData();
			setForwardEnable();
		}

	}

	/**
	 * 向后
	 */
	private void backward() {
			// Has no lower bound: each call goes one month further back, then refetches and
			// re-enables the forward button once offset is below 0.
			offset --;
			Date start = DateUtils.getDayOfMonth (offset, 0);
			Date end = DateUtils.getDayOfMonth (offset, 1);
			monthDays = DateUtils.getDayNum(end);
			String date = DateUtils.getMonthShow (start, "yyyy年MM月");
			tv_date.setText(date);
			
			startTime = DateUtils.getMonthShow (start, "yyyy-MM-dd HH:mm:ss");
			endTime = DateUtils.getMonthShow (end, "yyyy-MM-dd HH:mm:ss");
			getData();
			setForwardEnable();
	}
	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 triggers a reload; other codes are ignored.
		if(requestCode == 0){
			getData();
		}
	}
	/**
	 * Turns an optional Base64 JSON "Data" extra into a BPMeasureResult and returns it, or null
	 * when the extra is absent or the measurement failed. On success it also prepends the reading
	 * to bps and posts it to the server.
	 */
	private BPMeasureResult getMeasureResult(){
		BPMeasureResult result = new BPMeasureResult();
		Intent intent1 = getIntent();
		if(intent1!=null) {
			String JsonGet = intent1.getStringExtra("Data"); // 得到Base64编码的Json数据（未解析）
		
			if (JsonGet != null) {
				// Removing the extra makes the reading count only once; later initChart calls
				// after a reload find nothing and return null.
				intent1.removeExtra("Data");
				// Base64.DEFAULT decoding, then bytes to a String in the platform default charset.
				String JsonDe = new String(Base64.decode(JsonGet,Base64.DEFAULT)); //Base64解码后的Json数据
				LogUtil.i("testss","世纪经纶得到解析后Json = "+JsonDe);
				JSONObject localJSONObject = JSON.parseObject(JsonDe);
				Integer measureResult = localJSONObject.getIntValue("measureResult"); // 测量结果标识符： 0,测量失败 1,测量成功
				Integer errorCode = localJSONObject.getIntValue("errorCode"); // 错误码
		
				// fastjson's getIntValue yields 0 for a missing key, so a missing "measureResult"
				// counts as failure and a missing "errorCode" as success.
				if ((measureResult.intValue() == 1)&&(errorCode.intValue() == 0)){ // 判断测量是否成功
					JSONObject data = localJSONObject.getJSONObject("data");
					String deviceSn = data.getString("deviceSn");
					String measurementDate =data.getString("measurementDate");
					String platformId = data.getString("platformId");
					String dataId = data.getString("dataId");
					double systolicPressure = data.getDouble("systolicPressure");
					double diastolicPressure = data.getDouble("diastolicPressure");
					double heartRate = data.getDouble("heartRate");
					boolean movementErrorFlag = data.getBoolean("movementErrorFlag");
					boolean irregularHeartBearFlag = data.getBoolean("irregularHeartBearFlag");
					
		
					System.out.println("解析Json得到deviceSn = "+deviceSn);
					System.out.println("解析Json得到measurementDate = "+measurementDate);
					System.out.println("解析Json得到systolicPressure = "+systolicPressure);
					System.out.println("解析Json得到diastolicPressure = "+diastolicPressure);
					System.out.println("解析Json得到heartRate = "+heartRate);
					System.out.println("解析Json得到movementErrorFlag = "+movementErrorFlag);
					System.out.println("解析Json得到irregularHeartBearFlag = "+irregularHeartBearFlag);
					System.out.println("解析Json得到platformId = "+platformId);
					System.out.println("解析Json得到dataId = "+dataId);
					
					
					LogUtil.i("解析Json得到deviceSn = "+deviceSn);
					LogUtil.i("解析Json得到measurementDate = "+measurementDate);
					LogUtil.i("解析Json得到systolicPressure = "+systolicPressure);
					LogUtil.i("解析Json得到diastolicPressure = "+diastolicPressure);
					LogUtil.i("解析Json得到heartRate = "+heartRate);
					LogUtil.i("解析Json得到movementErrorFlag = "+movementErrorFlag);
					LogUtil.i("解析Json得到irregularHeartBearFlag = "+irregularHeartBearFlag);
					LogUtil.i("解析Json得到platformId = "+platformId);
					LogUtil.i("解析Json得到dataId = "+dataId);
					
					result.setDeviceSn(deviceSn);
					result.setMeasurementDate(measurementDate);
					result.setPlatformId(platformId);
					result.setDataId(dataId);
					result.setSystolicPressure(systolicPressure);
					result.setDiastolicPressure(diastolicPressure);
					result.setHeartRate(heartRate);
					result.setMovementErrorFlag(movementErrorFlag);
					result.setIrregularHeartBearFlag(irregularHeartBearFlag);
					
					// Falls back to the list stored under key 4 by the device button when bps is
					// null.
					if (bps == null) {
						bps = (List<BP>) MyApplication.getInstance().getLifes().get(4);
					}
					if (bps != null) {
						BP bp = new BP();
						bp.setCreateTimeStr(measurementDate); // 测量日期
						bp.setSystolic((int)systolicPressure);//收缩压
						bp.setHeartrate((int)heartRate);	//心率
						bp.setDiastolic((int)diastolicPressure); // 舒张压
						// Alarm thresholds are systolic above 120 and diastolic above 80; a 125/78
						// reading gets systolic "yes" and diastolic "no". Values are truncated to
						// int, so 118.7 becomes 118.
						if (systolicPressure > 120) {
							bp.setSystolicIsAlarm("yes"); //收缩压是否异常
						}else{
							bp.setSystolicIsAlarm("no");
						}
						if (diastolicPressure > 80) {
							bp.setDiastolicIsAlarm("yes"); // 舒张压异常
						}else{
							bp.setDiastolicIsAlarm("no");
						}
					
						// Inserted at index 0, so this reading is shown in the summary and is the
						// one removeBpWithOrder keeps for its day.
						bps.add(0, bp);
					}
					String userId = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", ""); // 用户id
					// The measurement date is parsed as "yyyy-MM-dd HH:mm:ss" and sent as
					// "yyyyMMddHHmmss"; the device's platformId is sent as fromWhere.
					Request req = new Request("https://bp-server.example/App_Engine/bloodPressure/saveBloodPressure").setMethod(HttpMethod.Post).addParam("userId", userId)
							.addParam("systolic", (int) systolicPressure+"")
							.addParam("heartrate", (int) heartRate+"")
							.addParam("measurementDate", DateUtils.getDate(DateUtils.getDateForFormat(measurementDate, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss"))
							.addParam("content", "")
							.addParam("dataId",dataId+"")
							.addParam("fromWhere", platformId+"")
							.addParam("diastolic", (int) diastolicPressure+"");
				
				
					// Success needs no action because the reading is already in bps; failure is
					// only logged.
					asyncExcutor.execute(client, req,
							new HttpResponseHandler() {
				
								@Override
								protected void onSuccess(Response response, HttpStatus status,
										NameValuePair[] headers) {
									
								}
				
								@Override
								protected void onFailure(Response response, HttpException e, int status) {
									if (dialog != null && dialog.isShowing()) {
										dialog.cancel();
										dialog = null;
									}
									new HttpExceptionHandler() {
				
										// 对于http协议层面的异常进行处理
										@Override
										protected void onServerException(HttpServerException e,
												HttpServerException.ServerException type, HttpStatus status) {
											LogUtil.e(TAG, "onServerException");
											// 服务器状态码 !=2xx
										}
				
										@Override
										protected void onNetException(HttpNetException e,
												HttpNetException.NetException type) {
											LogUtil.e(TAG, "onNetException");
										}
										
										@Override
										protected void onInfoException(int status) {
											LogUtil.e(TAG, "onInfoException--statusCode"+status);
										}
										// 对于android网络协议层面的异常进行处理
										@Override
										protected void onClientException(HttpClientException e,
												HttpClientException.ClientException type) {
											LogUtil.e(TAG, "onClientException");
										}
									}.handleException(e);
								}
							});
				
				} else {
					// A failed measurement returns null and leaves bps untouched.
					result = null;
				}
		
			} else {
				result = null;
			}
		}else{
			result = null;
		}
		
		return result;
	}
	/**
	 * True when offset is 0 or more, meaning the current month (or later) is shown; forward
	 * proceeds only when this is false.
	 */
	public boolean isForwardEnable (){
		boolean defaultValue = true;
		if(offset >=0){
			defaultValue = true;
		}else{
			defaultValue = false;
		}
		return defaultValue;
	}
	/**
	 * Must run after every change to offset so the button's clickability and icon match
	 * isForwardEnable.
	 */
	public void setForwardEnable (){
		if(offset >=0){
			month_forward.setClickable(false);
			Drawable drawable = getResources()
					.getDrawable(R.drawable.month_forward_disable);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			month_forward.setCompoundDrawables(drawable, null, null,
					null);
		}else{
			month_forward.setClickable(true);
			Drawable drawable = getResources()
					.getDrawable(R.drawable.month_forward);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			month_forward.setCompoundDrawables(drawable, null, null,
					null);
		}
	}


}
