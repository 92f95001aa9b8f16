/*
 * Shows one month of blood glucose readings as a line chart, with a panel for the most recent
 * reading. getData sends the stored userId and the startTime/endTime window to the query endpoint.
 * A status-0 reply is parsed into bgs and passed to initChart, which first lets getMeasureResult
 * add and upload a reading passed in through the Intent's "Data" extra, then removes same-day
 * duplicates and charts the four gluType series (0 to 3) beside three reference lines. Swipes or
 * arrow buttons change offset, recompute the window and monthDays, and fetch again; onStart also
 * fetches.
 */
package com.dornevio.customer.pec.ui.activity.bg;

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
import com.dornevio.customer.pec.bean.BG;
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

public class BGActivity extends BaseActivity {

	private ImageView iv_device, iv_manual, iv_right;
	private TextView txt_title;

	/**
	 * One executor serves both the query in getData and the upload in getMeasureResult; client is
	 * only assigned in getData, whose success path is the only caller of initChart and so of the
	 * upload.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private CustomHttpClient client;
	private String userId;

	private ScrollView sv_char;
	private LinearLayout ll_char;
	private RelativeLayout ll_bp, rl_canhou ,rl_kongfu ,rl_shuiqian ,rl_canqian;
	/**
	 * Holds the current month's records in reply order; initChart replaces it with the
	 * deduplicated list, and getMeasureResult may insert a new reading at index 0.
	 */
	private List<BG> bgs = new ArrayList<>();
	private TextView tv_bg_data_kongfu ,tv_bg_data_canqian ,tv_bg_data_canhou ,tv_bg_data_shuiqian;
	private TextView tv_lasttime_canqian ,tv_lasttime_konggu ,tv_lasttime_canhou ,tv_lasttime_shuiqian;
	private Dialog dialog;
	/**
	 * Month offset passed to DateUtils.getDayOfMonth; backward lowers it without limit, and
	 * forward raises it only while it is below 0.
	 */
	private int offset;
	/**
	 * Computed at construction while offset is still 0; forward and backward rewrite both bounds
	 * from the new offset before fetching.
	 */
	private String startTime = DateUtils.getMonthShow(
			DateUtils.getDayOfMonth(offset, 0), "yyyy-MM-dd HH:mm:ss");
	private String endTime = DateUtils.getMonthShow(
			DateUtils.getDayOfMonth(offset, 1), "yyyy-MM-dd HH:mm:ss");
	private TextView month_return, month_forward;
	/**
	 * Day count of the shown month, used as the chart's x-axis maximum in initChart.
	 */
	private int monthDays;
	private TextView tv_date;

	/**
	 * Binds the views, titles the screen with the current month, keeps the chart invisible until
	 * the first successful fetch and hides all four latest-reading panels. Swiping left on the
	 * chart moves a month forward and swiping right moves back. setForwardEnable runs after the
	 * setOnClickListener calls because setting a click listener makes a view clickable again,
	 * which would undo the disabled arrow at offset 0.
	 */
	@Override
	protected void findViews() {
		tv_date = textView(R.id.tv_date);
		tv_date.setText(DateUtils.getDate(System.currentTimeMillis(),
				"yyyy年MM月"));
		ll_char = (LinearLayout) getView(R.id.ll_char);
		ll_bp = (RelativeLayout) getView(R.id.ll_bp);
		sv_char = (ScrollView) getView(R.id.sv_char);
		sv_char.setVisibility(View.INVISIBLE);

		iv_device = (ImageView) getView(R.id.iv_device);
		iv_manual = (ImageView) getView(R.id.iv_manual);

		iv_right = (ImageView) getView(R.id.iv_right);

		txt_title = (TextView) getView(R.id.txt_title);
		rl_canqian = (RelativeLayout) getView(R.id.rl_canqian);
		rl_kongfu= (RelativeLayout) getView(R.id.rl_kongfu);
		rl_canhou = (RelativeLayout) getView(R.id.rl_canhou);
		rl_shuiqian = (RelativeLayout) getView(R.id.rl_shuiqian);
		rl_canqian= (RelativeLayout) getView(R.id.rl_canqian);
		tv_bg_data_kongfu= (TextView) getView(R.id.tv_bg_data_kongfu);
		tv_lasttime_konggu= (TextView) getView(R.id.tv_lasttime_konggu);

		tv_bg_data_canqian= (TextView) getView(R.id.tv_bg_data_canqian);
		tv_lasttime_canqian= (TextView) getView(R.id.tv_lasttime_canqian);
		tv_bg_data_canhou= (TextView) getView(R.id.tv_bg_data_canhou);
		tv_lasttime_canhou= (TextView) getView(R.id.tv_lasttime_canhou);
		tv_bg_data_shuiqian= (TextView) getView(R.id.tv_bg_data_shuiqian);
		tv_lasttime_shuiqian= (TextView) getView(R.id.tv_lasttime_shuiqian);

		txt_title.setText("血糖趋势");
		show(iv_right);
		hide(rl_kongfu);
		hide(rl_canqian);
		hide(rl_canhou);
		hide(rl_shuiqian);
		iv_right.setImageResource(R.drawable.history_bp);

		month_return = (TextView) getView(R.id.month_return);
		month_forward = (TextView) getView(R.id.month_forward);
		month_return.setOnClickListener(this);
		month_forward.setOnClickListener(this);

		ll_char.setOnTouchListener(new OnSwipeTouchListener(this) {
			@Override
			public void onSwipeLeft() {
				forward();
			}

			@Override
			public void onSwipeRight() {
				backward();
			}

		});
		//初始化
		setForwardEnable();

		monthDays = DateUtils.getDayNum(DateUtils.getDayOfMonth(offset, 1));

	}

	@Override
	protected void setListener() {
		getView(R.id.btn_return).setOnClickListener(this);
		iv_right.setOnClickListener(this);
		iv_device.setOnClickListener(this);
		iv_manual.setOnClickListener(this);

	}

	/**
	 * Fetches records between startTime and endTime for the stored userId, which defaults to an
	 * empty string. Only a reply with "status" 0 and a present "data" field redraws the chart; any
	 * other reply, or a failure, leaves the previous chart in place, and failures are only logged
	 * by exception type.
	 */
	@Override
	protected void getData() {
		showLoading();
		userId = SettingUtils.getSharedPreferences(getApplicationContext(),
				"userId", "");
		client = CustomHttpClient.getInstance(getApplicationContext());
		Request req = new Request(
				"http://health.example/App_Engine/bloodglucose/queryBloodGlucose")
				.setMethod(HttpMethod.Get).addParam("userId", userId)
				.addParam("startTime", startTime)
				.addParam("endTime", endTime);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
					dialog = null;
				}
				// The chart area is made visible on every successful reply, even one with no
				// usable data.
				sv_char.setVisibility(View.VISIBLE);
				String jsonStr = res.getString();
				LogUtil.i(BGActivity.TAG, "json===" + jsonStr);
				if(jsonStr !=null ){
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					if (statusCode == 0 && data != null) {
						// The "data" string must be a JSON array matching BG's fields; the parsed
						// list replaces bgs entirely.
						bgs = JSON.parseArray(data, BG.class);
						initChart();
					}
				}

			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hideLoading();
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
					dialog = null;
				}

				new HttpExceptionHandler() {

					@Override
					protected void onServerException(HttpServerException e,
							HttpServerException.ServerException type,
							HttpStatus status) {
						LogUtil.e(BGActivity.TAG, "onServerException");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException type) {
						LogUtil.e(BGActivity.TAG, "onNetException");
					}

					@Override
					protected void onInfoException(int status) {
						LogUtil.e(BGActivity.TAG, "onInfoException--statusCode" + status);
					}

					@Override
					protected void onClientException(
							HttpClientException e,
							HttpClientException.ClientException type) {
						LogUtil.e(BGActivity.TAG, "onClientException");
					}

				}.handleException(e);

			}
		});
	}


	@Override
	protected int loadView() {
		return R.layout.activity_bg;
	}

	/**
	 * Before the device upload is launched, the current list is stored under key 2 of the
	 * application's lifes store, which getMeasureResult falls back to when bgs is null.
	 */
	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.iv_device
		:// 从手机App采集
			MyApplication.getInstance().getLifes()
					.append(2, bgs);
			UploadLifeUtils.launchBG(this);
			break;
		case R.id.iv_manual
		:// 手动输入上传
			goByIntent(BGManualActivity.class, false);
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
					BGHistoryActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Refetches every time the activity starts, so coming back from the manual-entry, history or
	 * device screen reloads the current window.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getData();
	}

	/*
	 * 去掉同一天同一类型的重复数据，保留原有顺序中的第一条
	 */
	public static List<BG> removeBgWithOrder(List<BG> list) {
		// The key joins the day number and gluType as decimal digits, e.g. day 5 with type 2 gives
		// "52" and key 52. Set.add returns false for a repeated key, so only the first record of
		// each day and type is copied, in the original order, into a new list.
		Set<Integer> set = new HashSet<>();
		List<BG> newList = new ArrayList<>();
		for (Iterator<BG> iter = list.iterator(); iter.hasNext();) {
			BG element = iter.next();
			int day = DateUtils.getDayForFormat(element.getCreateTimeStr(), "yyyy-MM-dd");
			int type = element.getGluType();
			int key = Integer.parseInt(day + "" + type);
			if (set.add(key))
				newList.add(element);
		}
		return newList;
	}

	/**
	 * Builds the chart from bgs. getMeasureResult runs first, so a reading handed in through the
	 * Intent is already at index 0 when duplicates are removed and wins over a server record with
	 * the same day and type. With no records, a placeholder chart is drawn instead.
	 */
	protected void initChart() {

		getMeasureResult();

		bgs = removeBgWithOrder(bgs);

		if (bgs == null || bgs.isEmpty()) {

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
			// Chart height is half the screen height minus 50; every drawing path sets the same
			// value.
			params.height = ActivityUtils.getScreenHeight(this) / 2 - 50;
			ll_char.setLayoutParams(params);

			drawDefaultChart();
			return;
		}

		// Removes the previous chart view so repeated fetches replace the chart instead of
		// stacking views in ll_char.
		if (mView != null) {

			ll_char.removeView(mView);
		}

		ChartUtils chartUtils = new ChartUtils();
		int kongfusize = 0;
		int canqiansize = 0;
		int canhousize = 0;
		int shuiqiansize = 0;

		// The first pass counts records per gluType so the arrays below are sized exactly; a
		// gluType outside 0 to 3 is counted nowhere and never drawn.
		for (BG bg : bgs) {
			if (bg.getGluType() == 0) {

				kongfusize++;
			}

			if (bg.getGluType() == 1) {

				canqiansize++;
			}

			if (bg.getGluType() == 2) {

				canhousize++;
			}
			if (bg.getGluType() == 3) {

				shuiqiansize++;
			}

		}

		double[] kongfus = new double[kongfusize];
		double[] canqians = new double[canqiansize];
		double[] canhous = new double[canhousize];
		double[] shuiqians = new double[shuiqiansize];

		double[] kongfutimeformat = new double[kongfusize];
		double[] canqiansformat = new double[canqiansize];
		double[] canhousformat = new double[canhousize];
		double[] shuiqiansformat = new double[shuiqiansize];

		String[] kongfutime = new String[kongfusize];
		String[] canqianstime = new String[canqiansize];
		String[] canhoustime = new String[canhousize];
		String[] shuiqianstime = new String[shuiqiansize];

		int kongfucount = 0;
		int canqiancount = 0;
		int canhoucount = 0;
		int shuiqiancount = 0;
		// The second pass fills the arrays in list order, so index 0 of each type array holds that
		// type's first record in bgs. The x value is the day number DateUtils.getDayForFormat
		// returns for the full timestamp.
		for (int i = 0; i < bgs.size(); i++) {
			if (bgs.get(i).getGluType() == 0) {
				kongfus[kongfucount] = bgs.get(i).getGlu();
				kongfutime[kongfucount] = bgs.get(i).getCreateTimeStr();
				kongfutimeformat[kongfucount] = DateUtils.getDayForFormat(bgs.get(i).getCreateTimeStr(), "yyyy-MM-dd HH:mm:ss");
				kongfucount++;
			}
			if (bgs.get(i).getGluType() == 1) {

				canqians[canqiancount] = bgs.get(i).getGlu();
				canqianstime[canqiancount] = bgs.get(i).getCreateTimeStr();
				canqiansformat[canqiancount] = DateUtils.getDayForFormat(bgs.get(i).getCreateTimeStr(), "yyyy-MM-dd HH:mm:ss");
				canqiancount++;
			}
			if (bgs.get(i).getGluType() == 2) {

				canhous[canhoucount] = bgs.get(i).getGlu();
				canhoustime[canhoucount] = bgs.get(i).getCreateTimeStr();
				canhousformat[canhoucount] = DateUtils.getDayForFormat(bgs.get(i).getCreateTimeStr(), "yyyy-MM-dd HH:mm:ss");
				canhoucount++;
			}
			if (bgs.get(i).getGluType() == 3) {

				shuiqians[shuiqiancount] = bgs.get(i).getGlu();
				shuiqianstime[shuiqiancount] = bgs.get(i).getCreateTimeStr();
				shuiqiansformat[shuiqiancount] = DateUtils.getDayForFormat(bgs.get(i).getCreateTimeStr(), "yyyy-MM-dd HH:mm:ss");
				shuiqiancount++;
			}
		}



		// values, x, colors and styles are appended together in each type's branch, so position i
		// in every list describes the same series.
		StringBuilder titles = new StringBuilder();
		List<double[]> x = new ArrayList<double[]>();

		List<double[]> values = new ArrayList<double[]>();
		List<Integer> colors = new ArrayList<Integer>();

		List<PointStyle> styles = new ArrayList<PointStyle>();

		// show records whether a latest-reading panel is already visible. A panel is shown only
		// for a type whose first record has the same timestamp as bgs.get(0), and the following
		// types are hidden once one is shown.
		boolean show = false;
		if(kongfusize==0){
			hide(rl_kongfu);
		}else{
			if(bgs.get(0).getCreateTimeStr().equals(kongfutime[0])){
				show=true;
				show(rl_kongfu);
			}
			values.add(kongfus);
			x.add(kongfutimeformat);
			titles.append("空腹").append(",");
			colors.add(getResources().getColor(R.color.bg_color1));
			styles.add(PointStyle.CIRCLE);
			// Readings of 7.0 or more are shown in red, lower ones in black.
			if(kongfus[0]>=7.0){
				tv_bg_data_kongfu.setTextColor(getResources().getColor(R.color.red));
			} else {
				tv_bg_data_kongfu.setTextColor(getResources().getColor(R.color.tv_font_black));
			}
			// Rounds to one decimal place: 6.46 gives round(64.6) = 65, then 6.5.
			tv_bg_data_kongfu.setText(""+Math.round(kongfus[0]*10)/10.0f);
			try {
				// Cuts the seconds from the timestamp, so a time ending 17:05:20 shows as 17:05. A
				// string without a colon makes substring throw; the exception is caught and the
				// old text stays.
				tv_lasttime_konggu.setText(kongfutime[0].substring(0,kongfutime[0].lastIndexOf(":")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}



		if(canqiansize==0){
			hide(rl_canqian);
		}else{

			// Once the fasting panel is shown, this panel stays hidden whatever its timestamp.
			if(show){
				hide(rl_canqian);
			}else{
				if(bgs.get(0).getCreateTimeStr().equals(canqianstime[0])){
					if(show){
						hide(rl_canqian);
					}else{
						show=true;
						show(rl_canqian);

					}
				}
			}


			values.add(canqians);
			x.add(canqiansformat);
			colors.add(getResources().getColor(R.color.bg_color2));
			styles.add(PointStyle.CIRCLE);
			titles.append("餐前").append(",");
			if(canqians[0]>=7.0){
				tv_bg_data_canqian.setTextColor(getResources().getColor(R.color.red));
			} else {
				tv_bg_data_canqian.setTextColor(getResources().getColor(R.color.tv_font_black));
			}
			tv_bg_data_canqian.setText(""+Math.round(canqians[0]*10)/10.0f);
			try {
				tv_lasttime_canqian.setText(canqianstime[0].substring(0,canqianstime[0].lastIndexOf(":")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		if(canhousize==0){
			hide(rl_canhou);
		}else{

			if(show){
				hide(rl_canhou);
			}else{
				if(bgs.get(0).getCreateTimeStr().equals(canhoustime[0])){
					if(show){
						hide(rl_canhou);
					}else{
						show=true;
						show(rl_canhou);
					}
				}
			}
			values.add(canhous);
			x.add(canhousformat);
			titles.append("餐后").append(",");
			colors.add(getResources().getColor(R.color.bg_color3));
			styles.add(PointStyle.CIRCLE);

			if(canhous[0]>=7.0){
				tv_bg_data_canhou.setTextColor(getResources().getColor(R.color.red));
			} else {
				tv_bg_data_canhou.setTextColor(getResources().getColor(R.color.tv_font_black));
			}
			tv_bg_data_canhou.setText(""+Math.round(canhous[0]*10)/10.0f);
			try {
				tv_lasttime_canhou.setText(canhoustime[0].substring(0,canhoustime[0].lastIndexOf(":")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(shuiqiansize==0){
			hide(rl_shuiqian);
		}else{

			// Shown only when no earlier panel was shown and this type's first record matches
			// bgs.get(0).
			if(bgs.get(0).getCreateTimeStr().equals(shuiqianstime[0])){
				if(show){
					hide(rl_shuiqian);
				}else{
					show(rl_shuiqian);
				}
			}
			values.add(shuiqians);
			x.add(shuiqiansformat);
			titles.append("睡前");
			colors.add(getResources().getColor(R.color.bg_color4));
			styles.add(PointStyle.CIRCLE);
			if(shuiqians[0]>=7.0){
				tv_bg_data_shuiqian.setTextColor(getResources().getColor(R.color.red));
			} else {
				tv_bg_data_shuiqian.setTextColor(getResources().getColor(R.color.tv_font_black));
			}
			tv_bg_data_shuiqian.setText(""+Math.round(shuiqians[0]*10)/10.0f);

			try {
				tv_lasttime_shuiqian.setText(shuiqianstime[0].substring(0,shuiqianstime[0].lastIndexOf(":")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int[] c = convertInt(colors.toArray());
		PointStyle[] styless = convertPs(styles.toArray());

		// Only "睡前" has no trailing comma, but split(",") drops trailing empty strings anyway.
		// With only types 0 and 2 the text "空腹,餐后," yields two titles, matching the two entries in
		// values.
		String[] titleStr = titles.toString().split(",");

		XYMultipleSeriesRenderer renderer = chartUtils.buildRenderer(c,
				styless, monthDays);
		// Every data series gets filled point markers.
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}

		// The x axis runs from 0 to monthDays and the y axis from 0 to 35 mmol/L, while panning is
		// limited to x 1 to 30 and y 0 to 30.
		chartUtils.setChartSettings(
				renderer,
				"",
				"日",
				"mmol/L",
				0,
				monthDays,
				0,
				35,
				Color.parseColor("#26cfab"),
				Color.parseColor("#26cfab"));

		renderer.setPanLimits(new double[] {
				1.0, 30.0, 0, 30 });
		renderer.setMarginsColor(Color.parseColor("#FFFFFF"));
		renderer.setXLabelsColor(Color.parseColor("#26cfab"));
		renderer.setYLabelsColor(0, Color.parseColor("#26cfab"));
		// Point and axis-title sizes are converted from dp so they scale with screen density.
		renderer.setPointSize(ViewUtils.convertDpToPixel(
				Constants.POINTSIZE, this));
		renderer.setAxisTitleTextSize((int) ViewUtils
				.convertDpToPixel(10, this));
		renderer.setMargins(new int[] { 20, (int) ViewUtils
				.convertDpToPixel(30, this), 20, 20 });
		// dataset holds one series per entry in titleStr, x and values, in the same order as the
		// renderer's series renderers.
		dataset = chartUtils.buildDataset(titleStr, x, values);


        // 参考线 4.0
        XYValueSeries sunSeries = new XYValueSeries("Sunshine hours");
        // Builds the 4.0 reference line over x 1 to 29. Every third x (3, 6, … 27) gets
        // Double.MAX_VALUE instead of the threshold, so only two of each three points lie on the
        // line.
        for (int i = 1; i < 30; i++) {
            if (i % 3 == 0) {
                sunSeries.add(i, Double.MAX_VALUE);
            } else {
                sunSeries.add(i, 4);
            }
        }
        XYSeriesRenderer lightRenderer = new XYSeriesRenderer();
        lightRenderer.setColor(getResources().getColor(R.color.bg_color1));
        // The series and its renderer are both inserted at index 0, which keeps dataset and
        // renderer indices paired, the pairing that checkParameters tests. After each insert,
        // index 0 is the series just added, so the annotation and renderer lookups below act on
        // it.
        dataset.addSeries(0, sunSeries);
        renderer.addSeriesRenderer(0, lightRenderer);
        // The label sits at x 29, slightly below its line (3.6 under 4.0).
        dataset.getSeriesAt(0).addAnnotation("4.0", 29, 3.6);
        XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(0);
        r.setAnnotationsColor(getResources().getColor(R.color.bg_color1));
        // Annotation text is 10 dp, converted to pixels through the application context.
        r.setAnnotationsTextSize(DisplayUtil.dip2px(MyApplication.getInstance(), 10));
        r.setAnnotationsTextAlign(Paint.Align.RIGHT);


        // 参考线 6.1
        XYValueSeries sunSeries2 = new XYValueSeries("Sunshine hours");
        for (int i = 1; i < 30; i++) {
            if (i % 3 == 0) {
                sunSeries2.add(i, Double.MAX_VALUE);
            } else {
                sunSeries2.add(i, 6.1);
            }
        }
        XYSeriesRenderer lightRenderer2 = new XYSeriesRenderer();
        lightRenderer2.setColor(getResources().getColor(R.color.bg_color2));
        dataset.addSeries(0, sunSeries2);
        renderer.addSeriesRenderer(0,lightRenderer2);
        dataset.getSeriesAt(0).addAnnotation("6.1", 29, 5.7);
        XYSeriesRenderer r2 = (XYSeriesRenderer) renderer.getSeriesRendererAt(0);
        r2.setAnnotationsColor(getResources().getColor(R.color.bg_color2));
        r2.setAnnotationsTextSize(DisplayUtil.dip2px(MyApplication.getInstance(), 10));
        r2.setAnnotationsTextAlign(Paint.Align.RIGHT);


        // 参考线 7.8
        XYValueSeries sunSeries3 = new XYValueSeries("Sunshine hours");
        for (int i = 1; i < 30; i++) {
            if (i % 3 == 0) {
                sunSeries3.add(i, Double.MAX_VALUE);
            } else {
                sunSeries3.add(i, 7.8);
            }
        }
        XYSeriesRenderer lightRenderer3 = new XYSeriesRenderer();
        lightRenderer3.setColor(getResources().getColor(R.color.bg_color3));

        // After all three inserts the series order is 7.8, 6.1, 4.0, followed by the reading
        // series.
        dataset.addSeries(0,sunSeries3);
        renderer.addSeriesRenderer(0,lightRenderer3);
        dataset.getSeriesAt(0).addAnnotation("7.8", 29, 7.4);
        XYSeriesRenderer r3 = (XYSeriesRenderer) renderer.getSeriesRendererAt(0);
        r3.setAnnotationsColor(getResources().getColor(R.color.bg_color3));
        r3.setAnnotationsTextSize(DisplayUtil.dip2px(MyApplication.getInstance(), 10));
        r3.setAnnotationsTextAlign(Paint.Align.RIGHT);

		chart = new LineChart(dataset, renderer);
		mView = new GraphicalView(this, chart);

		ll_char.addView(mView);
		// Added to ll_char and repainted at once so the new data shows without waiting for another
		// layout pass.
		mView.repaint();

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
		params.height = ActivityUtils.getScreenHeight(this) / 2 - 50;
		ll_char.setLayoutParams(params);
	}

	/**
	 * Draws a chart from one placeholder reading of 1 at gluType 0, so the axes and labels still
	 * appear when the month has no data. All four latest-reading panels are hidden. Unlike
	 * initChart, the x range is fixed at 0 to 30 and point size is 0.
	 */
	protected void drawDefaultChart() {

		 if (mView != null) {
	            ll_char.removeView(mView);
	        }
		 
		 hide(rl_kongfu);
			hide(rl_canqian);
			hide(rl_canhou);
			hide(rl_shuiqian);
		 
		// 无数据时用一个占位点画出空图表
		BG bg2 = new BG();
		bg2.setCreateTimeStr("2015-06-04 17:05:20");
		bg2.setGluType(0);
		bg2.setGlu(1f);
		// This local list shadows the bgs field, leaving the fetched data as it was.
		List<BG> bgs = new ArrayList<BG>();
		bgs.add(bg2);
		
		ChartUtils chartUtils = new ChartUtils();
		int kongfusize = 0;

		for (BG bg : bgs) {
			if (bg.getGluType() == 0) {

				kongfusize++;
			}

		}

		double[] kongfus = new double[kongfusize];

		double[] kongfutimeformat = new double[kongfusize];

		String[] kongfutime = new String[kongfusize];

		int kongfucount = 0;
		for (int i = 0; i < bgs.size(); i++) {
			if (bgs.get(i).getGluType() == 0) {
				kongfus[kongfucount] = bgs.get(i).getGlu();
				kongfutime[kongfucount] = bgs.get(i).getCreateTimeStr();
				kongfutimeformat[kongfucount] = DateUtils.getDayForFormat(bgs
						.get(i).getCreateTimeStr(), "yyyy-MM-dd HH:mm:ss");

				kongfucount++;
			}
		}
		StringBuilder titles = new StringBuilder();
		List<double[]> x = new ArrayList<double[]>();
		List<double[]> values = new ArrayList<double[]>();

		List<Integer> colors = new ArrayList<Integer>();

		List<PointStyle> styles = new ArrayList<PointStyle>();
		values.add(kongfus);
		x.add(kongfutimeformat);
		titles.append("空腹").append(",");
		colors.add(getResources().getColor(R.color.bg_color1));
		styles.add(PointStyle.CIRCLE);

		int[] c = convertInt(colors.toArray());
		PointStyle[] styless = convertPs(styles.toArray());
		String[] titleStr = titles.toString().split(",");
		XYMultipleSeriesRenderer renderer = chartUtils.buildRenderer(c,
				styless,monthDays);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}
		chartUtils.setChartSettings(
				renderer,
				"",
				"日",
				"mmol/L",
				0,
				30,
				0,
				35,
				Color.parseColor("#26cfab"),
				Color.parseColor("#26cfab"));

		renderer.setPanLimits(new double[] {
				1.0, 30.0, 0, 30 });
		renderer.setMarginsColor(Color.parseColor("#FFFFFF"));
		renderer.setXLabelsColor(Color.parseColor("#26cfab"));
		renderer.setYLabelsColor(0, Color.parseColor("#26cfab"));
		// Point size 0 applies to the placeholder point.
		renderer.setPointSize(0);
		renderer.setAxisTitleTextSize((int) ViewUtils
				.convertDpToPixel(10, this));
		renderer.setMargins(new int[] { 20, (int) ViewUtils
				.convertDpToPixel(30, this), 20, 20 });

		dataset = chartUtils.buildDataset(titleStr, x, values);
		chart = new LineChart(dataset, renderer);

		mView = new GraphicalView(this, chart);

		ll_char.addView(mView);
		mView.repaint();

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_char.getLayoutParams();
			params.height = ActivityUtils.getScreenHeight(this) / 2 - 50;
			ll_char.setLayoutParams(params);
	}
	
	/**
	 * Unboxes the Object[] from List.toArray; every element must be an Integer or a
	 * ClassCastException is thrown.
	 */
	private int[] convertInt(Object[] obj) {
		int[] f = new int[obj.length];
		for (int i = 0; i < obj.length; i++) {
			f[i] = ((Integer) obj[i]).intValue();
		}
		return f;
	}

	/**
	 * Casts each element back to PointStyle, in the same order as the list it came from.
	 */
	private PointStyle[] convertPs(Object[] obj) {
		PointStyle[] f = new PointStyle[obj.length];
		for (int i = 0; i < obj.length; i++) {
			f[i] = (PointStyle) obj[i];
		}
		return f;
	}

	/**
	 * Throws IllegalArgumentException when either argument is null or when the dataset's series
	 * count differs from the renderer's.
	 */
	private static void checkParameters(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		String exception = "";
		if (dataset == null || renderer == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			exception = "Dataset and renderer should be not null and should have the same number of series";
			throw new IllegalArgumentException(exception);
		}
	}

	/**
	 * 世纪经纶血糖测量结果回调业务逻辑操作
	 * 
	 * @return 血糖测量结果，对象
	 */
	private BPMeasureResult getMeasureResult() {
		// Returns this empty result object when a valid reading was taken and its upload started,
		// and null otherwise; initChart does not use the return value.
		BPMeasureResult measureResult = new BPMeasureResult();
		// 1.获取接收到的Intent数据
		Intent intent = getIntent();
		if (intent == null) {
			measureResult = null;
		} else {
			// 2.取出字符型数据类型参数
			String dataStr = intent.getStringExtra("Data");

			System.out.println("Data: " + dataStr);
			LogUtil.i("Data: " + dataStr);
			// 3.判断字符数据是否为空
			if (dataStr != null) {
				// Removing the extra means a reading is processed once: each onStart fetch reaches
				// initChart again and would otherwise prepend and upload the same reading a second
				// time.
				intent.removeExtra("Data");
				// 4.把解析后的字符串返回
				String decodedJson = null;
				try {
					// Decodes with flag 0 into bytes, then builds the JSON text using the platform
					// default charset.
					decodedJson = new String(Base64.decode(dataStr,
							0));
				} catch (IOException e) {
					e.printStackTrace();
				}

				System.out.println("世纪经纶得到解析后Json = " + decodedJson);
				LogUtil.i("世纪经纶得到解析后Json = " + decodedJson);
				// 5.使用Json解析工具解析（fastjson）
				JSONObject localJSONObject = JSON.parseObject(decodedJson);
				Integer resultCode = localJSONObject
						.getIntValue("measureResult");
				Integer errorCode = localJSONObject.getIntValue("errorCode");

				System.out.println("measureResult = " + resultCode);
				System.out.println("errorCode = " + errorCode);

				// 6.获取测量数据
				if (resultCode == 1 && errorCode == 0) {
					JSONObject jsonObject = localJSONObject
							.getJSONObject("data");
					String deviceSn = jsonObject.getString("deviceSn"); // 设备序列号
					int glucoseType = jsonObject.getIntValue("glucoseType"); // 血糖仪自身的测量时间类型，仅打印
					int timeType = jsonObject.getIntValue("timeType"); // 测量时间类型
					String platformId = jsonObject.getString("platformId"); // 平台ID
					String dataId = jsonObject.getString("dataId");
					String measurementDate = jsonObject
							.getString("measurementDate");
					double glucoseValue = jsonObject
							.getDouble("glucoseValue"); // 这里为血糖值

					System.out.println("解析Json得到deviceSn = " + deviceSn);
					System.out.println("解析Json得到glucoseType = " + glucoseType);
					System.out.println("解析Json得到timeType = " + timeType);
					System.out.println("解析Json得到platformId = " + platformId);
					System.out.println("解析Json得到dataId = " + dataId);
					System.out.println("解析Json得到measurementDate = "
							+ measurementDate);
					System.out.println("解析Json得到glucoseValue = " + glucoseValue);
					// Falls back to the list the device button stored under key 2. If that is also
					// null, the reading is uploaded but not charted.
					if (bgs == null) {
						bgs = (List<BG>) MyApplication.getInstance().getLifes()
								.get(2);
					}
					BG bg = new BG();
					bg.setGlu((float) glucoseValue);
					bg.setGluType(timeType);
					bg.setCreateTimeStr(measurementDate);
					if (bgs != null) {
						// Index 0 makes this reading the one the panel logic treats as newest, and
						// the one removeBgWithOrder keeps for its day and type.
						bgs.add(0, bg);
					}

					String userId = SettingUtils
							.getSharedPreferences(
									getApplicationContext(),
									"userId", "");
					// The measurement time is reformatted from "yyyy-MM-dd HH:mm:ss" to
					// "yyyyMMddHHmmss". The gluType sent is the meter's timeType, the same value
					// the chart uses, not glucoseType.
					Request req = new Request(
							"https://health.example/App_Engine/bloodglucose/saveBloodGlucose")
							.setMethod(HttpMethod.Post)
							.addParam("userId", userId)
							.addParam("glu", glucoseValue + "")
							.addParam("gluType", timeType + "")
							.addParam(
									"measurementDate",
									DateUtils.getDate(
											DateUtils.getDateForFormat(
													measurementDate,
													"yyyy-MM-dd HH:mm:ss"),
											"yyyyMMddHHmmss"))
							.addParam("content", "")
							.addParam("dataId", dataId + "")
							.addParam("fromWhere", platformId + "");
					asyncExcutor.execute(client, req,
							new HttpResponseHandler() {

								@Override
								protected void onSuccess(Response res,
										HttpStatus status,
										NameValuePair[] headers) {
									// A successful upload is only logged; the chart already shows
									// the reading from the local insert.
									LogUtil.e(BGActivity.TAG,
											"onSuccess---" + res.getString());
								}

								@Override
								protected void onFailure(Response res,
										HttpException e, int status) {
									// On failure, re-shows the history button, closes any open
									// dialog and shows a general notice, then a second notice for
									// the specific exception type.
									show(iv_right);
									if (dialog != null
											&& dialog.isShowing()) {
										dialog.cancel();
										dialog = null;
									}
									showInfo("上传失败");
									new HttpExceptionHandler() {

										@Override
										protected void onServerException(
												HttpServerException e,
												HttpServerException.ServerException type,
												HttpStatus status) {
											LogUtil.e(BGActivity.TAG,
													"onServerException");
											showInfo("保存失败");
										}

										@Override
										protected void onNetException(
												HttpNetException e,
												HttpNetException.NetException type) {
											LogUtil.e(BGActivity.TAG,
													"onNetException");
											showInfo("保存失败");
										}

										@Override
										protected void onInfoException(
												int status) {
											LogUtil.e(BGActivity.TAG,
													"onInfoException--statusCode"
															+ status);
											showInfo("保存失败");
										}

										@Override
										protected void onClientException(
												HttpClientException e,
												HttpClientException.ClientException type) {
											LogUtil.e(BGActivity.TAG,
													"onClientException");
											showInfo("保存失败");
										}

									}.handleException(e);

								}
							});
					return measureResult;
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
	 * Request code 0 triggers another fetch of the current window.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			getData();
		}
	}

	/**
	 * Dataset, chart and view from the last draw. mView is kept so the next draw can remove it
	 * from ll_char first.
	 */
	XYMultipleSeriesDataset dataset = null;
	XYChart chart = null;
	GraphicalView mView = null;

	/**
	 * True when offset is 0 or above; forward moves a month only when this is false.
	 */
	public boolean isForwardEnable() {
		return offset >= 0;
	}

	/**
	 * At offset 0 or above, the forward arrow becomes unclickable and shows the disabled icon;
	 * below 0 it is clickable with the normal icon.
	 */
	public void setForwardEnable() {
		if (offset >= 0) {
			month_forward.setClickable(false);
			Drawable drawable = getResources().getDrawable(
					R.drawable.month_forward_disable);
			// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

			month_forward.setCompoundDrawables(drawable, null, null, null);
		} else {
			month_forward.setClickable(true);
			Drawable drawable = getResources().getDrawable(
					R.drawable.month_forward);
			// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

			month_forward.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Moves one month later only while offset is below 0, e.g. from -1 to 0, after which
	 * setForwardEnable disables the arrow. The title, window and monthDays are recomputed before
	 * getData so the request covers the new month.
	 */
	private void forward() {
		if (!isForwardEnable()) {
			offset++;
			Date dayOfMonth0 = DateUtils.getDayOfMonth(offset, 0);
			Date dayOfMonth1 = DateUtils.getDayOfMonth(offset, 1);
			monthDays = DateUtils.getDayNum(dayOfMonth1);
			String monthShow = DateUtils.getMonthShow(dayOfMonth0,
					"yyyy年MM月");
			tv_date.setText(monthShow);

			startTime = DateUtils.getMonthShow(dayOfMonth0,
					"yyyy-MM-dd HH:mm:ss");
			endTime = DateUtils.getMonthShow(dayOfMonth1,
					"yyyy-MM-dd HH:mm:ss");
			getData();
			setForwardEnable();
		}

	}

	/**
	 * Has no lower bound, so offset can go as far negative as the user swipes. It follows the same
	 * order as forward: recompute, fetch, then refresh the arrow state.
	 */
	private void backward() {
		offset--;
		Date dayOfMonth0 = DateUtils.getDayOfMonth(offset, 0);
		Date dayOfMonth1 = DateUtils.getDayOfMonth(offset, 1);
		monthDays = DateUtils.getDayNum(dayOfMonth1);
		String monthShow = DateUtils.getMonthShow(dayOfMonth0,
				"yyyy年MM月");
		tv_date.setText(monthShow);
		startTime = DateUtils.getMonthShow(dayOfMonth0,
				"yyyy-MM-dd HH:mm:ss");
		endTime = DateUtils.getMonthShow(dayOfMonth1,
				"yyyy-MM-dd HH:mm:ss");
		getData();
		setForwardEnable();
	}
}
