/*
 * Shows a month of sleep records from the app's server as a two-series line chart, and can pull
 * recent sleep blocks through the BongManager SDK and upload them to that server. Each resume runs
 * getData for the month bounded by startTime and endTime; a successful reply fills sleeps and
 * initCharts draws it, or drawDefaultChart draws a placeholder when the list is empty. Buttons or
 * swipes change offset, recompute the bounds and monthDays, and reload. A sync runs transfer, then
 * getAuth if needed, then the SDK sync; on success getBongData fetches blocks, commitData merges
 * them per day into sleepDatas, and submitData uploads each day, the last upload reloading the
 * chart.
 */
package com.dornevio.customer.pec.ui.activity.sleep;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evlera.android.sdk.BongManager;
import cn.evlera.android.sdk.model.http.auth.AuthError;
import cn.evlera.android.sdk.model.http.auth.AuthInfo;
import cn.evlera.android.sdk.model.http.auth.AuthUiListener;
import cn.evlera.android.sdk.model.http.data.DataSyncError;
import cn.evlera.android.sdk.model.http.data.DataSyncState;
import cn.evlera.android.sdk.model.http.data.DataSyncUiListener;
import cn.evlera.android.sdk.utils.DialogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Sleep;
import com.dornevio.customer.pec.bean.SleepDataBean;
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
import com.dornevio.customer.pec.ui.activity.active.ActiveManualActivity;
import com.dornevio.customer.pec.ui.activity.obase.BaseActivity;
import com.dornevio.customer.pec.util.common.ActivityUtils;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.ChartUtils;
import com.dornevio.customer.pec.util.view.OnSwipeTouchListener;
import com.dornevio.customer.pec.util.view.ViewUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.achartengine.GraphicalView;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class SleepActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "sleep";
	
	private LinearLayout ll_char;
	private ScrollView sv_char;
	private RelativeLayout ll_bp;
	private TextView tv_lasttime;
	private TextView tv_xiaolv;
	private TextView tv_active;
	private TextView tv_sleep;
	private ImageView iv_device;
	private ImageView iv_manual;

	/**
	 * Number of days in the displayed month, as DateUtils.getDayNum reports it for the month's end
	 * boundary; it sets the chart's X-axis maximum in initCharts, so it must be recomputed
	 * whenever offset changes.
	 */
	private int monthDays;
	
	/**
	 * Month offset from the current month: 0 is the current month and negative values are earlier
	 * months. backward lowers it without limit, while forward raises it only while it is below 0,
	 * so it never goes above 0.
	 */
	private int offset=0;
	
	/**
	 * Shared executor for the month query and the per-day uploads; requests run asynchronously and
	 * report through HttpResponseHandler callbacks.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	/**
	 * Assigned in getData and reused by submitData, which is reached only after onResume has
	 * called getData at least once.
	 */
	private CustomHttpClient client;

	/**
	 * Records of the displayed month as parsed from the server reply; replaced on each successful
	 * query and reduced to one entry per day when charted.
	 */
	private List<Sleep> sleeps = new ArrayList<Sleep>();

	/**
	 * Query bounds sent as the startTime and endTime parameters; initialised for offset 0 and
	 * rewritten together by forward and backward before each reload.
	 */
	private String startTime = DateUtils.getMonthShow(DateUtils.getDayOfMonth(offset, 0), "yyyy-MM-dd HH:mm:ss");
	private String endTime = DateUtils.getMonthShow(DateUtils.getDayOfMonth(offset, 1), "yyyy-MM-dd HH:mm:ss");
	private TextView tv_date;
	private ImageView iv_right;

	private ProgressDialog syncProgressDialog;
	XYMultipleSeriesDataset dataset = null;
	XYChart chart = null;
	GraphicalView mView = null;
	/**
	 * Sleep blocks from the cloud reply, written on the getBongData worker thread and read by
	 * commitData on that same thread.
	 */
	private JSONArray array;
	private Dialog dialog;
	private TextView tv_title;
	private TextView month_return;
	private TextView month_forward;

	/**
	 * Binds views and listeners only; data loads in onResume, which follows onCreate, so the first
	 * query uses the offset-0 bounds from the field initialisers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);
		Intent intent = getIntent();

		// Without an intent the views stay unbound and no listener is attached.
		if (intent == null) {
			return;
		}

		tv_date = finder.textView(R.id.tv_date);
		// The heading starts at the current month, matching offset 0.
		tv_date.setText(DateUtils.getDate(System.currentTimeMillis(), "yyyy年MM月"));
		ll_char = (LinearLayout) finder.find(R.id.ll_char);
		ll_bp = (RelativeLayout) finder.find(R.id.ll_bp);
		sv_char = (ScrollView) finder.find(R.id.sv_char);
		// The chart area stays hidden until the first successful server reply makes it visible.
		sv_char.setVisibility(View.INVISIBLE);

		tv_lasttime = (TextView) finder.find(R.id.tv_lasttime);
		tv_xiaolv = (TextView) finder.find(R.id.tv_xiaolv);
		tv_active = (TextView) finder.find(R.id.tv_active);
		tv_sleep = (TextView) finder.find(R.id.tv_sleep);
		iv_device = (ImageView) finder.find(R.id.iv_device);
		iv_manual = (ImageView) finder.find(R.id.iv_manual);
		iv_right = (ImageView) finder.find(R.id.iv_right);

		tv_title = (TextView) finder.find(R.id.tv_title);
		tv_title.setText("睡眠趋势图");
		show(iv_right);
		iv_right.setImageResource(R.drawable.history_bp);
		iv_right.setOnClickListener(this);
		iv_device.setOnClickListener(this);
		iv_manual.setOnClickListener(this);

		finder.find(R.id.iv_arrow).setOnClickListener(this);

		syncProgressDialog = new ProgressDialog(this);
		month_return = (TextView) finder.find(R.id.month_return);
		month_forward = (TextView) finder.find(R.id.month_forward);
		
		month_return.setOnClickListener(this);
		month_forward.setOnClickListener(this);
		// Swiping left on the chart moves to the next month and swiping right to the previous one,
		// the same as the two month buttons.
		ll_char.setOnTouchListener(new OnSwipeTouchListener(this) {
			@Override
			public void onSwipeLeft()
			{
				forward();
			}
			
			public void onSwipeRight()
			{
				backward();
			}
			
	    });
		
		// At start offset is 0, so the forward button is disabled.
		setForwardEnable();
		// Uses the end boundary of the offset-0 month, the same source that forward and backward
		// use.
		monthDays = DateUtils.getDayNum(DateUtils.getDayOfMonth(offset, 1));
	}

	/**
	 * Clears the records before the request, so a failed query leaves sleeps empty; the chart is
	 * redrawn only on a success with status 0 and non-null data.
	 */
	private void getData() {
		sleeps.clear();
		showLoading();
		
		client = CustomHttpClient.getInstance(getApplicationContext());
		// The user id comes from shared preferences and is an empty string if none was stored.
		String userId = SettingUtils.getSharedPreferences(
				getApplicationContext(), "userId", "");
		Request req = new Request(
				"http://health.example/App_Engine/sleep/querySleep.action")
				.setMethod(HttpMethod.Get).addParam("userId", userId)
				.addParam("startTime", startTime).addParam("endTime", endTime);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				// The dialog is closed if showing, on success and on failure alike.
				if ((dialog != null) && dialog.isShowing()) {
					dialog.cancel();
					dialog = null;
				}
				// The chart area is revealed on any successful reply, even one whose status is not
				// 0.
				sv_char.setVisibility(View.VISIBLE);
				String json = res.getString();
				LogUtil.i(TAG, "json===" + json);

				if (json != null) {
					JSONObject obj = JSON.parseObject(json);
					int status1 = obj.getIntValue("status");
					String data = obj.getString("data");

					// Only status 0 with a data member counts as a result; any other reply leaves
					// sleeps empty and the previous chart view in place.
					if ((status1 == 0) && (data != null)) {
						// fastjson maps the data array onto Sleep objects, replacing the list
						// cleared above.
						sleeps = JSON.parseArray(data, Sleep.class);
						initCharts();
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Failures are only logged by category; the loading indicator is hidden but the
				// chart area stays as it was.
				hideLoading();
				if ((dialog != null) && dialog.isShowing()) {
					dialog.cancel();
					dialog = null;
				}
				HttpExceptionHandler httpExceptionHandler = new HttpExceptionHandler() {

					@Override
					protected void onServerException(
							HttpServerException e,
							com.dornevio.customer.pec.http.exception.HttpServerException.ServerException type,
							HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
					}

					@Override
					protected void onNetException(
							HttpNetException e,
							com.dornevio.customer.pec.http.exception.HttpNetException.NetException type) {
						LogUtil.e(TAG, "onNetException");
					}

					@Override
					protected void onInfoException(int status) {
						LogUtil.e(TAG, "onInfoException--statusCode" + status);
					}

					@Override
					protected void onClientException(
							HttpClientException e,
							com.dornevio.customer.pec.http.exception.HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
					}

				};
				httpExceptionHandler.handleException(e);
			}
		});
	}

	
	/**
	 * Fills the summary texts from the first record, then draws two series over the month:
	 * awakenTimes and deep plus sleep, each divided by 60 to fit the 0–24 hour axis.
	 */
	protected void initCharts() {
		LogUtil.i("Sleep", "initChart");
		// The tip row is shown by default and hidden again only when there is nothing to chart.
		finder.find(R.id.rl_tip).setVisibility(View.VISIBLE);
		// An empty result still gets a chart so the layout keeps its size; drawDefaultChart
		// supplies a placeholder point.
		if ((sleeps == null) || sleeps.isEmpty()) {
			finder.find(R.id.tv_tip).setVisibility(View.GONE);
			finder.find(R.id.rl_tip).setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_char
					.getLayoutParams();
			lp.height = ActivityUtils.getScreenHeight(this) / 2 - 50;
			ll_char.setLayoutParams(lp);

			drawDefaultChart();

			return;
		}

		// Removes the previous chart view so that moving between months does not stack charts in
		// ll_char.
		if (mView != null) {
			ll_char.removeView(mView);
		}
		String str = new StringBuilder(String.valueOf(sleeps.size())).toString();

		LogUtil.i("Sleep", str);

		ChartUtils chartUtils = new ChartUtils();
		try {
			// The first 10 characters are the yyyy-MM-dd date part; a shorter or null string is
			// caught and leaves the old text.
			tv_lasttime.setText(sleeps.get(0).getCreateTimeStr().substring(0, 10));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Sleep sleep = sleeps.get(0);
		// Efficiency is (deep + sleep) / (deep + sleep + awake) to two decimals, or 0 when all
		// three are zero, so fix never divides by zero. Example: deep 120, sleep 240, awake 40
		// gives 360/400 = 0.90, returned as "0.9".
		double p1 = (sleep.getDeepSleep() + sleep.getSleep() + sleep.getAwake()) == 0 ? 0 : Double.parseDouble(fix(sleep.getDeepSleep()
				+ sleep.getSleep(), sleep.getDeepSleep() + sleep.getSleep()
				+ sleep.getAwake()));
		// Moving the decimal point two places gives a percentage: 0.9 becomes 90.0, shown as
		// "90.0%".
		double efficiency = BigDecimal.valueOf(p1).movePointRight(2).doubleValue();
		tv_xiaolv.setText(String.valueOf(efficiency) + "%");
		tv_active.setText(String.valueOf(sleeps.get(0).getAwakenTimes()) + "%");
		try {
			// Sleep time in hours is (deep + sleep) / 60 to two decimals, so 450 gives "7.5"; any
			// exception shows "0".
			tv_sleep.setText(String.valueOf(fix(sleeps.get(0).getDeepSleep()
					+ sleeps.get(0).getSleep(), 60)));
		} catch (Exception e) {
			tv_sleep.setText("0");
		}
		// Keeps only the first record per day so each day has one point; this runs after the
		// summary texts, so they still use the unfiltered first record.
		sleeps = removeDuplicateWithOrder(sleeps);
		double[] xs = new double[sleeps.size()];

		for (int i = 0; i < sleeps.size(); ++i) {
			// X values are the day value DateUtils.getDayForFormat derives from each timestamp,
			// and both series share this one array.
			xs[i] = DateUtils.getDayForFormat(
					sleeps.get(i).getCreateTimeStr(), "yyyy-MM-dd HH:mm:ss");
		}
		String[] titles = { "活动", "睡眠时长" };
		List<double[]> x = new ArrayList<double[]>();
		for (int i = 0; i < titles.length; ++i) {
			x.add(xs);
		}

		List<double[]> values = new ArrayList<double[]>();
		double[] value2 = new double[sleeps.size()];
		double[] value1 = new double[sleeps.size()];
		for (int i = 0; i < sleeps.size(); ++i) {
			// Series one plots awakenTimes / 60 and series two (deep + sleep) / 60, in the same
			// order as titles and colors.
			value2[i] = Double.parseDouble(fix(sleeps.get(i).getAwakenTimes(),
					60));
			value1[i] = Double.parseDouble(fix(sleeps.get(i).getDeepSleep()
					+ sleeps.get(i).getSleep(), 60));
		}
		values.add(value2);
		values.add(value1);

		int[] colors = { Color.rgb(255, 200, 100), Color.rgb(255, 250, 90) };
		PointStyle[] styles = { PointStyle.CIRCLE, PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = chartUtils.buildRenderer(colors,
				styles,monthDays);

		renderer.setMarginsColor(Color.parseColor("#FFFFFF"));
		renderer.setXLabelsColor(Color.parseColor("#26cfab"));
		renderer.setYLabelsColor(0, Color.parseColor("#26cfab"));

		// Point size is converted from dp so markers keep the same physical size across screen
		// densities.
		renderer.setPointSize(ViewUtils.convertDpToPixel(Constants.POINTSIZE,
				this));

		int s = renderer.getSeriesRendererCount();
		for (int i = 0; i < s; ++i) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}
		// The X axis spans 0 to monthDays and the Y axis 0 to 24 hours.
		chartUtils
				.setChartSettings(renderer, "", "日", "小时", 0d, monthDays, 0d, 24d,
						Color.parseColor("#26cfab"),
						Color.parseColor("#26cfab"));
		// Panning is bounded to days 1–30 and 0–24 hours, whatever monthDays is.
		renderer.setPanLimits(new double[] { 1.0d, 30.0d, 0d, 24.0d });
		final int top = (int) ViewUtils.convertDpToPixel(30, this);
		renderer.setMargins(new int[] { 20, top, 20, 20 });
		dataset = chartUtils.buildDataset(titles, x, values);
		chart = new LineChart(dataset, renderer);
		mView = new GraphicalView(this, chart);
		ll_char.addView(mView);

		mView.repaint();
		// Sets the chart container to half the screen height minus 50 pixels, the same height the
		// empty branch uses.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_char
				.getLayoutParams();
		lp.height = ActivityUtils.getScreenHeight(this) / 2 - 50;
		ll_char.setLayoutParams(lp);

	}

	/**
	 * Draws the same two-series layout around one placeholder record at a fixed timestamp with
	 * deep and sleep of 1 and awakenTimes 0, so value1 is 2/60 = 0.03 and value2 is 0; point size
	 * 0 draws no marker.
	 */
	protected void drawDefaultChart() {
		if (mView != null) {
			ll_char.removeView(mView);
		}

		LogUtil.i("Sleep", "drawDefaultChart");

		ChartUtils chartUtils = new ChartUtils();
		// Reached from initCharts with sleeps empty, so after this call the list holds only the
		// placeholder added next.
		sleeps = removeDuplicateWithOrder(sleeps);
		Sleep sleep = new Sleep();
		sleep.setCreateTimeStr("2015-06-04 16:02:00");
		sleep.setAwakenTimes(0);
		sleep.setDeepSleep(1);
		sleep.setSleep(1);

		sleeps.add(sleep);
		double[] xs = new double[sleeps.size()];

		for (int i = 0; i < sleeps.size(); ++i) {
			xs[i] = DateUtils.getDayForFormat(
					sleeps.get(i).getCreateTimeStr(), "yyyy-MM-dd HH:mm:ss");
		}
		String[] titles = { "活动", "睡眠时长" };
		List<double[]> x = new ArrayList<double[]>();
		for (int i = 0; i < titles.length; ++i) {
			x.add(xs);
		}

		List<double[]> values = new ArrayList<double[]>();
		double[] value2 = new double[sleeps.size()];
		double[] value1 = new double[sleeps.size()];
		for (int i = 0; i < sleeps.size(); ++i) {
			value2[i] = Double.parseDouble(fix(sleeps.get(i).getAwakenTimes(),
					60));
			value1[i] = Double.parseDouble(fix(sleeps.get(i).getDeepSleep()
					+ sleeps.get(i).getSleep(), 60));
		}
		values.add(value2);
		values.add(value1);

		int[] colors = { Color.rgb(255, 200, 100), Color.rgb(255, 250, 90) };
		PointStyle[] styles = { PointStyle.CIRCLE, PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = chartUtils.buildRenderer(colors,
				styles,monthDays);

		renderer.setMarginsColor(Color.parseColor("#FFFFFF"));
		renderer.setXLabelsColor(Color.parseColor("#26cfab"));
		renderer.setYLabelsColor(0, Color.parseColor("#26cfab"));

		renderer.setPointSize(0);

		int s = renderer.getSeriesRendererCount();
		for (int i = 0; i < s; ++i) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}
		// Unlike initCharts, the X axis is fixed at 0–30 rather than monthDays.
		chartUtils
				.setChartSettings(renderer, "", "日", "小时", 0d, 30, 0d, 24d,
						Color.parseColor("#26cfab"),
						Color.parseColor("#26cfab"));
		renderer.setPanLimits(new double[] { 1.0d, 30.0d, 0d, 24.0d });
		final int top = (int) ViewUtils.convertDpToPixel(30, this);
		renderer.setMargins(new int[] { 20, top, 20, 20 });
		dataset = chartUtils.buildDataset(titles, x, values);
		chart = new LineChart(dataset, renderer);
		mView = new GraphicalView(this, chart);
		ll_char.addView(mView);

		mView.repaint();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_char
				.getLayoutParams();
		lp.height = ActivityUtils.getScreenHeight(this) / 2 - 50;
		ll_char.setLayoutParams(lp);

	}

	/**
	 * dividend / divisor精确到小数点后两位，四舍五入
	 */
	private static String fix(Object a, Object b) {
		// String.valueOf lets any numeric type be passed; a zero divisor makes divide throw
		// ArithmeticException, which is why initCharts guards the efficiency call and catches
		// around the sleep-time call.
		BigDecimal bigA = new BigDecimal(String.valueOf(a));
		BigDecimal bigB = new BigDecimal(String.valueOf(b));
		BigDecimal result = bigA.divide(bigB, 2, BigDecimal.ROUND_HALF_UP);

		// The pattern drops trailing zeros and adds grouping commas, so 1.50 becomes "1.5" and
		// 2.00 becomes "2".
		DecimalFormat df = new DecimalFormat("###,###.###");
		return df.format(Double.valueOf(result.toString())).toString();
	}

	/**
	 * Reloads the displayed month every time the screen returns to the foreground, including after
	 * the history or manual-entry screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_device:// 同步设备
			transfer();
			break;
		case R.id.iv_manual:
			Intent intent = new Intent(getApplicationContext(),
					ActiveManualActivity.class);
			startActivity(intent);
			break;
		case R.id.month_return:
			backward();
			break;
		case R.id.month_forward:
			forward();
			break;
		case R.id.iv_right:// 睡眠历史
			Intent intent1 = new Intent(getApplicationContext(),
					SleepHistoryActivity.class);
			startActivity(intent1);

			break;
		case R.id.iv_arrow:
			finish(true);
			break;
		}
	}

	/**
	 * 同步数据
	 */
	private void transfer() {
		// With a valid SDK session the sync starts at once; otherwise getAuth runs first and
		// starts the same sync from its success callback.
		if (BongManager.isSessionValid()) {
			BongManager.bongDataSyncnizedByUpdate(listener);

		} else {
			getAuth();
		}

	}

	/**
	 * Drives the sync progress dialog through the SDK states and hands off to getBongData on
	 * success; only Scanning shows the dialog, and the later states just change its message.
	 */
	DataSyncUiListener listener = new DataSyncUiListener() {
		@Override
		public void onStateChanged(DataSyncState state) {
			if (state == DataSyncState.Scanning) {
				syncProgressDialog.setTitle("同步中");
				syncProgressDialog.setMessage("请触摸 Yes! 键...");
				syncProgressDialog.show();

			} else if (state == DataSyncState.Connecting) {
				syncProgressDialog.setMessage("发现设备，正在同步...");
			} else if (state == DataSyncState.Uploading) {
				syncProgressDialog.setMessage("同步完成，正在上传...");
			}

		}

		@Override
		public void onError(DataSyncError error) {
			if (syncProgressDialog.isShowing()) {
				syncProgressDialog.dismiss();
			}
			DialogUtil.showTips(SleepActivity.this, error.message,
					error.errorDetail);
			// For error code -107 the SDK's bongRefreshMacAsync is also called, with no callback.
			if (error.getCode() == -107)
				BongManager.bongRefreshMacAsync(null);
		}

		@Override
		public void onSucess() {
			// The progress dialog stays open until getBongData or the uploads that commitData
			// starts close it.
			getBongData();
		}
	};

	/**
	 * 从bong云端获取数据
	 */
	private void getBongData() {
		// Runs the blocking HTTP call on a new thread; UI updates in this method go through
		// runOnUiThread, and commitData also runs on this thread.
		new Thread() {
			@Override
			public void run() {
				List<BasicNameValuePair> infos = new LinkedList<BasicNameValuePair>();
				infos.add(new BasicNameValuePair("uid", BongManager.getUid()));
				infos.add(new BasicNameValuePair("access_token", BongManager
						.getAccessToken()));
				// uid and access_token from the SDK are URL-encoded as the query string.
				String getReportUrl = URLEncodedUtils
						.format(infos, "UTF-8");
				// The path starts at getWeekAgo's date, six days before today.
				HttpGet getReport = new HttpGet(
						"https://open.evlera.cn/1/sleep/blocks/" + getWeekAgo()
								+ "/7?" + getReportUrl);
				Log.e("sleep", "BongRequestUrl=https://open.evlera.cn/1/sleep/blocks/"
						+ getWeekAgo() + "/7");
				HttpClient httpClient = new DefaultHttpClient();
				try {
					HttpResponse mHttpClient = httpClient.execute(getReport);
					String json = EntityUtils
							.toString(mHttpClient.getEntity(), "utf-8");
					Log.d(TAG, "bong-json=" + json.toString());
					try {
						org.json.JSONObject obj = new org.json.JSONObject(json);
						int resCode = obj.optInt("code", -1);
						Log.e(TAG, "resCode:" + resCode);
						Log.e(TAG, "resCodeLine:"
								+ mHttpClient.getStatusLine()
										.getStatusCode());
						// Only a code of 200 in the JSON body counts; the HTTP status line is just
						// logged.
						if (resCode == 200) {
							array = (JSONArray) obj.get("value");

							commitData();
						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									if (syncProgressDialog.isShowing())
										syncProgressDialog.dismiss();
									showInfo("网络不佳，请稍后重试！");
								}
							});

						}
					} catch (JSONException e) {
						// A body that is not JSON or lacks a value member lands here and shows the
						// sync-failure tip.
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								resetState(R.string.show_tips, R.string.sync_failure);
							}
						});
					}
				} catch (IOException e) {
					// Network or read errors show the same failure tip.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							resetState(R.string.show_tips, R.string.sync_failure);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Closes the sync progress dialog if open and shows a tips dialog from two string resources;
	 * callers on the worker thread wrap it in runOnUiThread.
	 */
	private void resetState(int titleResId, int resId) {
		if (syncProgressDialog.isShowing())
			syncProgressDialog.dismiss();
		DialogUtil.showTips(this, titleResId, resId);
	}

	/**
	 * Merges the fetched blocks into one SleepDataBean per day, keyed by the first 10 characters
	 * of endTime, then uploads each day. A later block for an existing day adds only its lsNum and
	 * dsNum, not its wakeNum or wakeTimes; for example, two blocks ending the same day with dsNum
	 * 30 and 50 give one bean with dsNum 80.
	 */
	private void commitData() {
		SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
		String format = simple.format(new Date());
		ArrayList<String> shangchuan = new ArrayList<String>();
		// Cleared so that a repeated sync does not merge into the previous run's days.
		sleepDatas.clear();
		for (int i = 0; i < array.length(); i++) {
			try {
				// A block that throws while being read is skipped and the loop goes on to the next
				// one.
				org.json.JSONObject dataObject = (org.json.JSONObject) array.get(i);
				String endTime = dataObject.getString("endTime").substring(
						0, 10);
				SleepDataBean sleepData = getSleepByTime(endTime);
				if (sleepData == null) {
					int deepSleep = dataObject.optInt("dsNum",0);
					int sleep = dataObject.optInt("lsNum",0);
					int exitsleepquality = dataObject.optInt("wakeNum",0);
					int awakenTimes = dataObject.optInt("wakeTimes",0);
					sleepDatas.add(new SleepDataBean(deepSleep,sleep,exitsleepquality,awakenTimes,
							endTime));
				} else {
					sleepData.setLsNum(sleepData.getLsNum()+dataObject.optInt("lsNum",0));
					sleepData.setDsNum(sleepData.getDsNum()+dataObject.optInt("dsNum",0));
				}
				
			} catch (Exception e) {

			}

		}
		// With no usable blocks, the no-sleep tip is shown and the month reloaded.
		if(sleepDatas.size()==0){
			runOnUiThread(new Runnable() {
				public void run() {
					resetState(R.string.show_tips, R.string.sync_nosleep);
					getData();
				}
			});
		}else{
		for (int i = 0; i < sleepDatas.size(); i++) {
			SleepDataBean bean = sleepDatas.get(i);
			// Only the last day's upload carries flag true, so only its reply shows the result
			// dialog and reloads; the requests are asynchronous, so it is the last one issued, not
			// necessarily the last to finish.
			if(i==(sleepDatas.size()-1)){
				submitData(bean.getDsNum(),bean.getLsNum(),bean.getWakeNum(),bean.getWakeTimes(),bean.getStartTime(),true);
			}else{
				submitData(bean.getDsNum(),bean.getLsNum(),bean.getWakeNum(),bean.getWakeTimes(),bean.getStartTime(),false);
			}
			
		}
		}
	}

	/**
	 * Linear search of sleepDatas by the day string stored as the bean's start time; null means no
	 * match, which commitData treats as a new day.
	 */
	private SleepDataBean getSleepByTime(String str) {
		SleepDataBean bean =null;
		for (Iterator iterator = sleepDatas.iterator(); iterator.hasNext();) {
			bean = (SleepDataBean) iterator.next();
			if(bean.getStartTime().equals(str)){
				return bean;
			}
		}
		return null;
	}

	/**
	 * Per-day totals built by commitData; cleared in onPause and before each merge.
	 */
	List<SleepDataBean> sleepDatas=new ArrayList<SleepDataBean>();
	@Override
	protected void onPause() {
		super.onPause();
		sleepDatas.clear();
		LogUtil.d("sleep", "onpause");
	}

	/**
	 * 提交数据
	 * 
	 * @param endTime
	 * @param awakenTimes
	 * @param exitsleepquality
	 * @param sleep
	 * @param deepSleep
	 */
	private void submitData(final int deepSleep, final int sleep,
			final int exitsleepquality, final int awakenTimes,String endTime,final boolean flag) {
		// Sends one day's totals: wakeNum goes out as awake, dsNum as deepSleep, lsNum as sleep,
		// wakeTimes as awakenTimes and the day string as mdate; the other parameters are fixed
		// values.
		String userId = SettingUtils.getSharedPreferences(
				getApplicationContext(), "userId", "");
		Request req = new Request(
				"http://health.example/App_Engine/sleep/updateBongSleep")
				.setMethod(HttpMethod.Get)
				.addParam("userId", userId)
				.addParam("awake", exitsleepquality + "")
				.addParam("deepSleep", deepSleep + "").addParam("fellasleep", "")
				.addParam("sleep", sleep + "").addParam("sleepEfficiency", "good")
				.addParam("awakenTimes", awakenTimes+"")
				.addParam("note", "").addParam("mdate", endTime)
				.addParam("dataId", "123456")
				.addParam("fromWhere", "1000009");
		// Uses the client assigned by getData.
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				Log.e(TAG, "localResponseUrl:" + res.toString());
				// Non-final uploads only log their reply; the final one closes the progress
				// dialog, shows success and reloads the month.
				if(flag){
					resetState(R.string.show_tips, R.string.sync_success);
					getData();
				}
			}
			
			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Each failure category shows the failure tip only for the final upload; failures
				// of earlier days are only logged.
				HttpExceptionHandler httpExceptionHandler = new HttpExceptionHandler() {

					@Override
					protected void onServerException(
							HttpServerException e,
							com.dornevio.customer.pec.http.exception.HttpServerException.ServerException type,
							HttpStatus status) {
						LogUtil.e(TAG, e.getMessage() + "----onServerException");
						if (flag) {
							resetState(R.string.show_tips, R.string.sync_failure);
						}
					}

					@Override
					protected void onNetException(
							HttpNetException e,
							com.dornevio.customer.pec.http.exception.HttpNetException.NetException type) {
						LogUtil.e(TAG, "onNetException");
						if (flag) {
							resetState(R.string.show_tips, R.string.sync_failure);
						}
					}

					@Override
					protected void onInfoException(int status) {
						LogUtil.e(TAG, "onInfoException--statusCode" + status);
						if (flag) {
							resetState(R.string.show_tips, R.string.sync_failure);
						}
					}

					@Override
					protected void onClientException(
							HttpClientException e,
							com.dornevio.customer.pec.http.exception.HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
						if (flag) {
							resetState(R.string.show_tips, R.string.sync_failure);
						}
					}

				};
				httpExceptionHandler.handleException(e);
			}
		});
	}

	/**
	 * Shows a progress message, waits one second on the calling thread, then starts the SDK
	 * authorization; all three outcomes close the message, and only success goes on to start the
	 * data sync.
	 */
	private void getAuth() {
		showProgressDialog("系统检测到您未获得授权或授权已过期，正在发起授权...");
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
		}
		BongManager.bongAuth(this, "active", new AuthUiListener() {

			@Override
			public void onError(AuthError error) {
				Log.e("sleep", "授权失败：");
				closeProgressDialog();
				DialogUtil.showTips(SleepActivity.this, "温馨提示",
						"授权过程中出现问题，稍后重试");
			}

			@Override
			public void onSucess(AuthInfo result) {
				Log.e("sleep", "授权成功：" + result);
				closeProgressDialog();
				BongManager.bongDataSyncnizedByUpdate(listener);
			}

			@Override
			public void onCancel() {
				Log.e("sleep", "授权取消：");
				closeProgressDialog();
				DialogUtil.showTips(SleepActivity.this, "温馨提示",
						"授权取消，您将无法继续同步数据");
			}
		});

	}

	/**
	 * Keeps the first record for each distinct day value and preserves input order, since
	 * HashSet.add returns false for a day already seen; any exception is printed and null is
	 * returned.
	 */
	public static List<Sleep> removeDuplicateWithOrder(List<Sleep> list) {

		try {
			Set<Integer> set = new HashSet<Integer>();
			List<Sleep> newList = new ArrayList<Sleep>();
			for (Iterator<Sleep> iter = list.iterator(); iter.hasNext();) {
				Sleep element = iter.next();
				if (set.add(DateUtils.getDayForFormat(
						element.getCreateTimeStr(), "yyyy-MM-dd"))) {
					newList.add(element);
				}
			}
			return newList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取一周前的时间
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String getWeekAgo() {
		// Going back one week and forward one day gives the date six days before today, so that
		// day through today spans seven calendar days.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cl = Calendar.getInstance();
		cl.add(Calendar.WEEK_OF_YEAR, -1);
		cl.add(Calendar.DAY_OF_MONTH, 1);
		Date dateFrom = cl.getTime();
		return sdf.format(dateFrom);
	}
	
	/**
	 * Returns true when offset is 0 or more, which forward and setForwardEnable treat as the point
	 * where moving forward is blocked.
	 */
	public boolean isForwardEnable(){
		return (offset>=0);
	}
	
	/**
	 * At offset 0 or above the forward button is unclickable with the disabled icon, otherwise
	 * clickable with the normal one; bounds are set from the drawable's minimum size because
	 * setCompoundDrawables draws with explicit bounds.
	 */
	public void setForwardEnable(){
		if (offset>=0){
			month_forward.setClickable(false);
			Drawable success = getResources().getDrawable(R.drawable.month_forward_disable);  
			success.setBounds(0, 0, success.getMinimumWidth(), success.getMinimumHeight());  
			month_forward.setCompoundDrawables(success, null, null, null);  
		}else{
			month_forward.setClickable(true);
			Drawable success = getResources().getDrawable(R.drawable.month_forward);  
			success.setBounds(0, 0, success.getMinimumWidth(), success.getMinimumHeight());  
			month_forward.setCompoundDrawables(success, null, null, null);  
		}
	}
	
	/**
	 * Moves one month later only from a past month, recomputing bounds, heading and monthDays
	 * before reloading; for example, from offset -1 one call sets offset 0, and setForwardEnable
	 * then disables the button.
	 */
	private void forward(){
		if (!isForwardEnable()){
			offset++;
			
			Date start,end;
			start = DateUtils.getDayOfMonth(offset, 0);
			end = DateUtils.getDayOfMonth(offset, 1);
			monthDays = DateUtils.getDayNum(end);
			String date;
			date = DateUtils.getMonthShow(start, "yyyy年MM月");
			tv_date.setText(date);
			
			startTime = DateUtils.getMonthShow(start, "yyyy-MM-dd HH:mm:ss");
			endTime = DateUtils.getMonthShow(end, "yyyy-MM-dd HH:mm:ss");			
			getData();
			
			setForwardEnable();
		}
	}
	
	/**
	 * Has no lower limit; each call moves one month earlier and re-enables forward because offset
	 * becomes negative.
	 */
	private void backward(){
		offset--;
		
		Date start,end;
		start = DateUtils.getDayOfMonth(offset, 0);
		end = DateUtils.getDayOfMonth(offset, 1);	
		monthDays = DateUtils.getDayNum(end);
		String date;
		date = DateUtils.getMonthShow(start, "yyyy年MM月");
		tv_date.setText(date);
		
		startTime = DateUtils.getMonthShow(start, "yyyy-MM-dd HH:mm:ss");
		endTime = DateUtils.getMonthShow(end, "yyyy-MM-dd HH:mm:ss");		
		getData();
		
		setForwardEnable();
	}
}
