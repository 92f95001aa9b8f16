/*
 * Shows the latest activity figures and a step line chart, and lets the user pull data through the
 * BongManager SDK or enter it by hand. getData fetches the user's pedometer records, and its
 * success handler passes them to initChart, which fills the summary labels and rebuilds the chart.
 * The device button runs transfer: with a valid session it starts an SDK sync at once, otherwise
 * getAuth authorizes first. When a sync succeeds, the listener calls getBongData, which downloads
 * a seven-day summary on a worker thread into the shared array field, and commitData uploads each
 * day through submitData. The response to the last day's upload shows the outcome and calls
 * getData again, as does returning from the manual entry screen (request code 100).
 */
package com.dornevio.customer.pec.ui.activity.active;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Active;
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
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.ChartUtils;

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

public class ActiveActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Log tag, also passed as the second argument to BongManager.bongAuth in getAuth.
	 */
	protected static final String TAG = "active";
	private ScrollView sv_char;
	private TextView tv_lasttime;
	private TextView tv_bu;
	private TextView tv_km;
	private TextView tv_heartrate;
	private LinearLayout ll_char;
	private RelativeLayout ll_bp;
	private TextView tv_title;
	private ImageView iv_right;
	/**
	 * One executor shared by getData and every submitData upload.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	/**
	 * Replaced by each successful getData response; initChart then replaces it again with its
	 * one-entry-per-day copy.
	 */
	private List<Active> actives = new ArrayList<Active>();
	private ProgressDialog syncProgressDialog;
	private ImageView iv_device;
	private ImageView iv_manual;
	/**
	 * Assigned in getData and reused by submitData, so submitData depends on getData having run at
	 * least once, which onCreate's call ensures.
	 */
	private CustomHttpClient client;
	/**
	 * uid and token are set only on successful authorization and are also saved to shared
	 * preferences.
	 */
	private String uid;
	private String token;
	/**
	 * Cancelled and set to null by both getData handlers before the response is processed.
	 */
	private Dialog dialog;
	private static final int NO_AUTH = 0;
	private static final int EXPIRE_AUTH = 1;
	/**
	 * Computed once in onCreate from the current date and passed to ChartUtils.buildRenderer.
	 */
	private int monthDays;
	/**
	 * Chart objects are kept as fields so that the next initChart call can remove the previous
	 * view before adding a new one.
	 */
	XYMultipleSeriesDataset dataset = null;
	XYChart chart=null;
	GraphicalView mView=null;
	/**
	 * Written by getBongData's worker thread just before commitData reads it on that same thread.
	 */
	private JSONArray array;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active);

		if (getIntent() != null) {
			finder.textView(R.id.tv_date).setText(
					DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM")); // 当前时间
			ll_char = (LinearLayout) finder.find(R.id.ll_char);
			ll_bp = (RelativeLayout) finder.find(R.id.ll_bp);
			sv_char = (ScrollView) finder.find(R.id.sv_char);
			// Stays invisible until a getData request succeeds; the failure handler never shows
			// it.
			sv_char.setVisibility(View.INVISIBLE);
			tv_lasttime = (TextView) finder.find(R.id.tv_lasttime);
			tv_bu = (TextView) finder.find(R.id.tv_bu);
			tv_km = (TextView) finder.find(R.id.tv_km);
			tv_heartrate = (TextView) finder.find(R.id.tv_heartrate);
			iv_device = (ImageView) finder.find(R.id.iv_device);
			iv_manual = (ImageView) finder.find(R.id.iv_manual);
			iv_right = (ImageView) finder.find(R.id.iv_right);
			tv_title = (TextView) finder.find(R.id.tv_title);
			tv_title.setText("活动信息趋势");
			show(iv_right);
			iv_right.setImageResource(R.drawable.history_bp);
			iv_right.setOnClickListener(this);
			iv_device.setOnClickListener(this);
			iv_manual.setOnClickListener(this);
			finder.find(R.id.iv_arrow).setOnClickListener(this);
			syncProgressDialog = new ProgressDialog(this);
			// Fixed at creation, so the renderer keeps this value even if the month changes while
			// the screen is open.
			monthDays = DateUtils.getDayNum(new Date());
			getData();
		}
	}
	
	private void getData() {
		client = CustomHttpClient.getInstance(getApplicationContext());
		String userId = SettingUtils.getSharedPreferences(
				getApplicationContext(), "userId", "");
		Request req = new Request("http://health.example/App_Engine/pedometer/queryPedometer.action")
				.setMethod(HttpMethod.Get).addParam("userId", userId);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				if (null != dialog && dialog.isShowing()) {
					dialog.cancel();
					dialog = null;
				}
				// Shown on any successful HTTP response, even when the body's status is non-zero
				// and the chart is not rebuilt.
				sv_char.setVisibility(View.VISIBLE);
				String jsonStr = res.getString();
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					// fastjson checks status 0 and a non-null data field; Gson then maps the data
					// text to the Active list. Any other status leaves actives and the chart
					// unchanged.
					if (statusCode == 0 && data != null) {
						actives = new Gson().fromJson(
								json.get("data").toString(),
								new TypeToken<List<Active>>() {
								}.getType());
						initChart();
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, final int s) {
				if (null != dialog && dialog.isShowing()) {
					dialog.cancel();
					dialog = null;
				}

				// Each failure kind is only logged; the screen keeps whatever it showed before.
				new HttpExceptionHandler() {
					@Override
					protected void onClientException(
							HttpClientException e,
							com.dornevio.customer.pec.http.exception.HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
					}

					@Override
					protected void onInfoException(int status) {
						LogUtil.e(TAG, "onInfoException--statusCode" + status);
					}

					@Override
					protected void onNetException(
							HttpNetException e,
							com.dornevio.customer.pec.http.exception.HttpNetException.NetException type) {
						LogUtil.e(TAG, "onNetException");
					}

					@Override
					protected void onServerException(
							HttpServerException e,
							com.dornevio.customer.pec.http.exception.HttpServerException.ServerException type,
							HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
					}

				}.handleException(e);
			}
		});
	}

	protected void initChart() {
		if (actives != null && !actives.isEmpty()) {
			// Without this removal, every refresh after a sync or a manual entry would add one
			// more chart under the old one.
			if(mView != null){
				ll_char.removeView(mView);
			}
			DecimalFormat fnum = new DecimalFormat("##0.00");
			ChartUtils chartUtils = new ChartUtils();
			// Cuts the time at its last colon, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd
			// HH:mm". A string with no colon makes lastIndexOf return -1, substring throws, and
			// the catch leaves the label as it was.
			try {
				tv_lasttime.setText(actives.get(0).getCreateTimeStr()
						.substring(
								0,
								actives.get(0).getCreateTimeStr()
										.lastIndexOf(":")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The three summary labels take the first element of the list as the server sent it,
			// before deduplication; tv_heartrate shows energy consumption formatted to two
			// decimals.
			tv_heartrate.setText(fnum.format(Float.parseFloat(actives.get(0)
					.getEnergyConsumption())));
			tv_bu.setText(fnum.format(Float.parseFloat(actives.get(0)
					.getSteps() + "")));
			tv_km.setText(fnum.format(Float.parseFloat(actives.get(0)
					.getDistance() + "")));
			// Keeps only the first record for each day, so each chart point is a distinct day.
			actives = removeDuplicateWithOrder(actives);
			// X values come from DateUtils.getDayForFormat on each record's full timestamp.
			double al[] = new double[actives.size()];
			for (int i = 0; i < actives.size(); i++) {
				if (actives.get(i).getCreateTimeStr() != null)
					al[i] = DateUtils.getDayForFormat(
							actives.get(i).getCreateTimeStr(),
							"yyyy-MM-dd HH:mm:ss");
				else
					al[i] = Calendar.getInstance().getTime().getDate();
			}
			// One series, so x holds a single array, paired index for index with the step counts
			// in values.
			String[] titles = new String[] { "活动" };
			List<double[]> x = new ArrayList<double[]>();
			for (int i = 0; i < titles.length; i++) {
				x.add(al);
			}
			List<double[]> values = new ArrayList<double[]>();
			double ac[] = new double[actives.size()];
			for (int i = 0; i < actives.size(); i++) {
				ac[i] = actives.get(i).getSteps();
			}
			values.add(ac);

			int[] colors = new int[] {Color.rgb(255, 250, 90)};
			PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE};
			XYMultipleSeriesRenderer renderer = chartUtils.buildRenderer(colors,
					styles, monthDays);

			renderer.setMargins(new int[] { 0, 100, 20, 20 });
			renderer.setMarginsColor(Color.parseColor("#177daf"));
			renderer.setXLabelsColor(Color.WHITE);
			renderer.setYLabelsColor(0, Color.WHITE);
			int length = renderer.getSeriesRendererCount();
			for (int i = 0; i < length; i++) {
				XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer
						.getSeriesRendererAt(i);
				seriesRenderer.setFillPoints(true);
			}
			// Fixed axes: x from 0 to 30, y from 0 to 20000 steps. Points outside these bounds
			// fall outside the initial view.
			chartUtils.setChartSettings(renderer, "", "日", "步", 0, 30, 0, 20000,
					Color.WHITE, Color.WHITE);

			dataset = chartUtils.buildDataset(titles, x, values);
			chart = new LineChart(dataset, renderer);
			mView = new GraphicalView(this, chart);
			ll_char.addView(mView);
			mView.repaint();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_char
					.getLayoutParams();
			// With data, the chart area is half the screen height minus 100 pixels; the empty
			// branch below uses minus 50.
			params.height = ActivityUtils.getScreenHeight(this) / 2 - 100;
			ll_char.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_char
					.getLayoutParams();
			params.height = ActivityUtils.getScreenHeight(this) / 2 - 50;
			ll_char.setLayoutParams(params);
			// An empty or null list leaves any earlier chart in place and hides the tip view.
			hide(finder.find(R.id.rl_tip_view));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_device:
			transfer();
			break;
		case R.id.iv_manual:
			Intent intent = new Intent(this, ActiveManualActivity.class);
			// Request code 100 is what onActivityResult checks to reload the data.
			startActivityForResult(intent, 100);
			break;
		case R.id.iv_right:
			intent = new Intent(getApplicationContext(), 
					ActiveHistoryActiviry.class);
			startActivity(intent);
			break;
		case R.id.iv_arrow:
			finish(true);
			break;
		}
	}
	/**
	 * With a valid session the sync starts at once; otherwise getAuth runs and starts the same
	 * sync with the same listener when authorization succeeds.
	 */
	private void transfer() {
		// 当前已经处于授权状态
		if(BongManager.isSessionValid())
		BongManager.bongDataSyncnizedByUpdate(listener);
		else 
		getAuth();
	}
	
	
	/**
	 * uid=111&access_token=222&start_time=20141020&days=7
	 * https://open.evlera.cn/1/bongday/dailysum/{start_time}/{days}?uid=<user_id>&access_token=<access_token>
	 */
	private void getBongData() {
		// The request uses a blocking HttpClient, so it runs on its own thread; every UI change
		// below is posted with runOnUiThread.
		new Thread() {
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("uid", BongManager.getUid()));
				params.add(new BasicNameValuePair("access_token",BongManager.getAccessToken()));
				// uid and access_token are URL-encoded as UTF-8 into the query string.
				String param = URLEncodedUtils.format(params, "UTF-8");
				// The path holds the start day from getWeekAgo followed by 7.
				HttpGet getMethod = new HttpGet("https://open.evlera.cn/1/bongday/dailysum/"+getWeekAgo()+"/7?" + param);
				// The logged URL leaves out the query string holding uid and access_token.
				Log.e(TAG, "bong_requestUrl:"+"https://open.evlera.cn/1/bongday/dailysum/"+getWeekAgo()+"/7");
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse res;
				try {
					res = httpClient.execute(getMethod);
					String json = EntityUtils.toString(res.getEntity(), "utf-8");
					Log.d(TAG, "bong_responseJson="+ json.toString());
					try {
						org.json.JSONObject obj = new org.json.JSONObject(json);
						// Only a body code of 200 proceeds. A missing code reads as -1 and takes
						// the "网络不佳" branch.
						if(obj.optInt("code",-1) == 200){
							array = (JSONArray) obj.get("value");
							// commitData runs on this worker thread and reads the array just
							// stored.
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
					} catch (JSONException e1) {
						e1.printStackTrace();
						// Unparseable JSON closes the progress dialog and shows the sync failure
						// tip.
						runOnUiThread(new Runnable() {
							public void run() {
								resetState(R.string.show_tips, R.string.sync_failure);
							}
						});
					}
				} catch (IOException e) {
					// An I/O failure is only printed; no UI message is shown.
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Drives the progress dialog through the SDK sync: Scanning sets the title and message and
	 * shows it, Connecting and Uploading only change the message, and other states change nothing.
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
			// 错误处理
			if (syncProgressDialog.isShowing()) {
				syncProgressDialog.dismiss();
			}
			// The SDK error's own message and detail are shown as the tip title and content.
			DialogUtil.showTips(ActiveActivity.this, error.message,
					error.errorDetail);

			// 如果由于refresh token无效，则需要重新refresh mac
			if (error.getCode() == -107) {
				BongManager.bongRefreshMacAsync(null);
			}
		}
		@Override
		public void onSucess() {
			// 同步完成后拉取 bong 每日汇总数据
			getBongData();
		}
	};

	/**
	 * Closes the sync progress dialog if it is showing, then shows a tip built from two string
	 * resources.
	 */
	private void resetState(int titleId, int contentId) {
		if (syncProgressDialog.isShowing()) {
			syncProgressDialog.dismiss();
		}
		DialogUtil.showTips(this, titleId, contentId);
	}

	/**
	 * 逐日上传 bong 汇总数据，最后一条上传完成后刷新界面
	 */
	private void commitData() {
		// noTime is formatted here but not read afterwards in this method.
		SimpleDateFormat simpleDateFormatr = new SimpleDateFormat(
				"yyyy-MM-dd");
		Date date = new Date();
		String noTime = simpleDateFormatr.format(date);
		for(int i=0;i<array.length();i++){
			try {
				org.json.JSONObject obj = (org.json.JSONObject) array.get(i);
				String startTime = obj.getString("date");
				// Distance is divided by 1000, so 3500 becomes 3.5.
				double distance = obj.getDouble("distance")/1000;
				// Calories are divided by 4.184 and then by 1 through fix with two-decimal HALF_UP
				// rounding. For example, 1234.5 gives 295.0526…, which becomes 295.05.
				double calories = Double.parseDouble(fix(obj.getDouble("calories")/ 4.184,1));
				int steps = obj.getInt("steps");
				// Only the last element gets isEnd = true, so only its upload response ends the
				// sync and triggers the refresh.
				if (i == (array.length() - 1))
					submitData(startTime, distance, calories, steps, true);
				else
					submitData(startTime, distance, calories, steps, false);
			} catch (Exception e) {
				// A malformed element, or a date shorter than eight characters rejected in
				// submitData, is skipped; the loop continues with the next day.
				e.printStackTrace();
			}
		}
	}

	private void submitData(String startTime, double distance, double calories,
			int steps, final boolean isEnd) {
		// Expects a "yyyyMMdd" date and rewrites it as "yyyy-MM-dd". Fewer than eight characters
		// throws StringIndexOutOfBoundsException, which the caller catches.
		String _startTime = new StringBuilder(startTime
				.substring(0, 4)).append('-').append(startTime.substring(4, 6))
				.append('-').append(startTime.substring(6, 8)).toString();
		String userId = SettingUtils.getSharedPreferences(
				getApplicationContext(), "userId", "");
		// Only userId, steps, distance, energyConsumption and createTime carry values; the other
		// parameters are sent empty.
		Request req = new Request("http://health.example/App_Engine/pedometer/updateBongPedometer")
				.setMethod(HttpMethod.Get).addParam("userId", userId)
				.addParam("steps", steps + "")
				.addParam("distance", distance + "")
				.addParam("energyConsumption", calories+"")
				.addParam("exerciseTime", "")
				.addParam("exerciseType", "")
				.addParam("stepLength", "")
				.addParam("createTime", _startTime)
				.addParam("dataId", "")
				.addParam("fromWhere","");
		LogUtil.d(TAG, "localRequestUrl:"+req.toString());
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				// Responses for earlier days do nothing on success. The last day's success shows
				// the sync success tip and reloads through getData, which rebuilds the chart.
				if (isEnd) {
					resetState(R.string.show_tips, R.string.sync_success);
					getData();
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, final int s) {
				// Every failure kind is logged, and only the last day's failure shows the sync
				// failure tip.
				new HttpExceptionHandler() {
					@Override
					protected void onClientException(
							HttpClientException e,
							com.dornevio.customer.pec.http.exception.HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
						if (isEnd) {
							resetState(R.string.show_tips, R.string.sync_failure);
						}
					}

					@Override
					protected void onInfoException(int status) {
						LogUtil.e(TAG, "onInfoException--statusCode" + status);
						if (isEnd) {
							resetState(R.string.show_tips, R.string.sync_failure);
						}
					}

					@Override
					protected void onNetException(
							HttpNetException e,
							com.dornevio.customer.pec.http.exception.HttpNetException.NetException type) {
						LogUtil.e(TAG, "onNetException");
						if (isEnd) {
							resetState(R.string.show_tips, R.string.sync_failure);
						}
					}

					@Override
					protected void onServerException(
							HttpServerException e,
							com.dornevio.customer.pec.http.exception.HttpServerException.ServerException type,
							HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
						if (isEnd) {
							resetState(R.string.show_tips, R.string.sync_failure);
						}
					}

				}.handleException(e);
			}
		});
	}

	/**
	 * Shows a progress message, then starts SDK authorization. On success it saves uid and token
	 * under "uid" and "token" and starts the data sync; on error or cancel it closes the progress
	 * dialog and shows a tip.
	 */
	private void getAuth() {
		showProgressDialog("系统检测到您未获得授权或授权已过期，正在发起授权...");
		try {
			Thread.sleep(1000);
		} catch (Exception e) {}
		BongManager.bongAuth(this, TAG, new AuthUiListener() {
			@Override
			public void onError(AuthError error) {
				Log.e(TAG, "授权失败：");
				closeProgressDialog();
				DialogUtil.showTips(ActiveActivity.this, "温馨提示",
						"授权过程中出现问题，稍后重试");
			}
			@Override
			public void onSucess(AuthInfo result) {
				Log.e(TAG, "授权成功："+result);
				closeProgressDialog();
				uid = result.uid;
				token = result.accessToken;
				SettingUtils.setEditor(ActiveActivity.this, "uid", uid);
				SettingUtils.setEditor(ActiveActivity.this, "token", token);
				BongManager.bongDataSyncnizedByUpdate(listener);
			}
			@Override
			public void onCancel() {
				Log.e(TAG, "授权取消：");
				closeProgressDialog();
				DialogUtil.showTips(ActiveActivity.this, "温馨提示",
						"授权取消，您将无法继续同步数据");
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whenever the manual entry screen returns, whatever resultCode it reports.
		if (requestCode == 100) {
			getData();
		}
	}
	
	/**
	 * Divides b1 by b2 as BigDecimals built from their string forms, rounding to two decimals
	 * HALF_UP; fix(7, 3) gives "2.33". A zero divisor throws ArithmeticException.
	 */
	private static String fix(Object b1, Object b2) {
		BigDecimal b=new BigDecimal(String.valueOf(b1)).divide(new BigDecimal(String.valueOf(b2)), 2 ,BigDecimal.ROUND_HALF_UP);
		String r = b.toString();
		return r;
	}
	
	/**
	 * Returns a new list, leaving the input unchanged. Records with a null time are dropped, and
	 * for each getDayForFormat key only the first record in iteration order is kept, because
	 * Set.add returns false for a key already seen.
	 */
	public static List<Active> removeDuplicateWithOrder(List<Active> list) {
		Set<Integer> set = new HashSet<Integer>();
		List<Active> newList = new ArrayList<Active>();
		for (Iterator<Active> iter = list.iterator(); iter.hasNext();) {
			Active element = iter.next();
			if (element.getCreateTimeStr() != null
					&& set.add(DateUtils.getDayForFormat(element
							.getCreateTimeStr(),"yyyy-MM-dd"))) {
				newList.add(element);
			}
		}
		return newList;
	}
	
	/**
	 * 获取一周前的时间
	 * @return String
	 */
	private String getWeekAgo(){
		// Goes back one week and forward one day, giving the day six days before today as
		// "yyyyMMdd"; if today is the 10th, it returns the 4th.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cl = Calendar.getInstance();
        cl.add(Calendar.WEEK_OF_YEAR, -1);//当前日期前一周  
        cl.add(Calendar.DATE,1);
		Date dateFrom = cl.getTime();
		return sdf.format(dateFrom);
	}
}
