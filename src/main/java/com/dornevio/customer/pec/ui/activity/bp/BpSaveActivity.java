/*
 * Shows one blood-pressure reading passed in through Intent extras and marks it on a chart image.
 * On confirm it either just closes or posts the reading to the server. onCreate copies the extras
 * into fields and views, colours high readings red, and calls dingwei(), which waits for the first
 * layout pass before placing the marker. onClick handles the back arrow and the confirm icon.
 * Confirm swaps the icon for a progress bar until the delay or the request ends, then restores the
 * icon.
 */
package com.dornevio.customer.pec.ui.activity.bp;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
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
import com.dornevio.customer.pec.util.common.DisplayUtil;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/**
 * 保存血压
 * 
 */
public class BpSaveActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_right;
	private TextView tv_title;
	private TextView tv_date_title;

	private ProgressBar pb_top_load;
	private TextView tv_lasttime;
	private TextView tv_shousuoya;
	private TextView tv_systolic;

	private TextView tv_diastolic;
	private TextView tv_shuzhangya;
	private TextView tv_heartrate;
	private TextView tv_maibo;

	private ImageView iv_bottom_tip;
	private ImageView iv_dingwei;

	// 状态
	private boolean history;// 历史记录标识
	private EditText et_bp_tip;
	/**
	 * Raw systolic and diastolic strings from the extras, parsed again in dingwei(). A null or
	 * non-numeric value throws NumberFormatException, which each use catches, so that step is
	 * skipped.
	 */
	private String shousuoya, shuzhangya;

	/**
	 * Each activity instance owns its own executor, and all save requests from this screen go
	 * through it.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private CustomHttpClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bp_save);

		if (this.getIntent() == null) {
			finish();
		}

		String time = getIntent().getStringExtra("time");
		shousuoya = getIntent().getStringExtra("shousuoya");
		shuzhangya = getIntent().getStringExtra("shuzhangya");
		String maibo = getIntent().getStringExtra("maibo");
		String content = getIntent().getStringExtra("content");
		// The extra is read under this exact key. If the sender uses another key, the default
		// false sends confirm down the network-save path.
		history = getIntent().getBooleanExtra("histrory", false);

		iv_right = (ImageView) finder.find(R.id.iv_right);
		tv_title = (TextView) finder.find(R.id.tv_title);
		et_bp_tip = (EditText) finder.find(R.id.et_bp_tip);
		tv_lasttime = (TextView) finder.find(R.id.tv_lasttime);
		tv_date_title = (TextView) finder.find(R.id.tv_date_title);

		tv_shousuoya = (TextView) finder.find(R.id.tv_shousuoya_data);
		tv_systolic = (TextView) finder.find(R.id.tv_systolic);
		tv_diastolic = (TextView) finder.find(R.id.tv_diastolic);
		tv_shuzhangya = (TextView) finder.find(R.id.tv_shuzhangya_data);
		tv_heartrate = (TextView) finder.find(R.id.tv_heartrate);
		tv_maibo = (TextView) finder.find(R.id.tv_maibo_data);

		tv_title.setText("血压");

		pb_top_load = (ProgressBar) finder.find(R.id.pb_top_load);
		show(iv_right);
		hide(pb_top_load);
		iv_right.setImageResource(R.drawable.wancheng);
		tv_lasttime.setText(time);

		tv_date_title.setText(time);
		try {
			// Only values strictly above 140 turn both systolic views red, so 140 keeps the
			// default colour. If parsing fails, the colour is simply left unchanged.
			if (Integer.parseInt(shousuoya) > 140) {
				tv_shousuoya.setTextColor(getResources().getColor(R.color.red));
				tv_systolic.setTextColor(getResources().getColor(R.color.red));

			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		try {
			// Same rule for diastolic with a threshold of 90, applied to both diastolic views.
			if (Integer.parseInt(shuzhangya) > 90) {
				tv_shuzhangya.setTextColor(getResources().getColor(R.color.red));
				tv_diastolic.setTextColor(getResources().getColor(R.color.red));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		tv_shousuoya.setText(shousuoya);
		tv_shuzhangya.setText(shuzhangya);
		tv_systolic.setText(shousuoya);
		tv_diastolic.setText(shuzhangya);

		tv_heartrate.setText(maibo);
		tv_maibo.setText(maibo);
		// The note arrives URL-encoded and is decoded before editing, so the edit box shows
		// readable text.
		et_bp_tip.setText(Uri.decode(content));
		iv_right.setOnClickListener(this);

		finder.find(R.id.iv_arrow).setOnClickListener(this);

		iv_bottom_tip = (ImageView) finder.find(R.id.iv_bottom_tip);
		iv_dingwei = (ImageView) finder.find(R.id.iv_dingwei);
		ActivityUtils.hideSoftInput(this);

		client = CustomHttpClient.getInstance(getApplicationContext());
		// Must run after the views above are found, because the listener reads iv_bottom_tip and
		// moves iv_dingwei.
		dingwei();
	}

	// 根据收缩压和舒张压定位标记在图上的位置
	private void dingwei() {
		ViewTreeObserver vto2 = iv_bottom_tip.getViewTreeObserver();

		// The chart's width and height are zero until layout, so the position is computed in a
		// global-layout callback instead of directly.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				// Removed first so the marker is placed once. Later layout passes do not move it
				// again.
				iv_bottom_tip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				try {
					LogUtil.i("getHeight－－－－" + iv_bottom_tip.getHeight() + "--getWidth--"
							+ iv_bottom_tip.getWidth() + "---shuzhangya--" + Integer.parseInt(shuzhangya));

					// Vertical offset grows with systolic. With chart height H and systolic 150 it
					// is H*0.5 + 40dp. The checks below override it in order, so the last matching
					// one wins.
					float heigth = iv_bottom_tip.getHeight() * ((Integer.parseInt(shousuoya) - 100) / 100f)
							+ DisplayUtil.dip2px(getApplicationContext(), 40);

					// From 180 upward the marker is pinned 40dp below the chart's top edge.
					if (Integer.parseInt(shousuoya) >= 180) {
						heigth = iv_bottom_tip.getHeight() - DisplayUtil.dip2px(getApplicationContext(), 40);
					}

					// At 120 or below the height is fixed at 140dp, so for example 110 and 95
					// share one position.
					if (Integer.parseInt(shousuoya) <= 120) {
						heigth = DisplayUtil.dip2px(getApplicationContext(), 140);
					}

					// Checked after the ≤120 case so that readings under 90 end at 100dp, not
					// 140dp.
					if (Integer.parseInt(shousuoya) < 90) {
						heigth = DisplayUtil.dip2px(getApplicationContext(), 100);
					}

					// Horizontal offset grows with diastolic. With chart width W and diastolic 95
					// it is W*0.5 − 4dp.
					float width = iv_bottom_tip.getWidth() * ((Integer.parseInt(shuzhangya) - 70) / 50f)
							- DisplayUtil.dip2px(getApplicationContext(), 4);
					// Above 120 the offset is W minus 120 raw pixels. The clamp below uses 75 raw
					// pixels, and neither is converted from dp.
					if (Integer.parseInt(shuzhangya) > 120) {
						width = iv_bottom_tip.getWidth() - 120;
					}

					if (Integer.parseInt(shuzhangya) < 75) {
						width = 75;
					}

					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_dingwei.getLayoutParams();
					// The top margin is chart height minus heigth, so a larger heigth places the
					// marker higher. For heigth = H the marker sits at the top.
					params.setMargins((int) width, (int) (iv_bottom_tip.getHeight() - heigth), 0, 0);

					LogUtil.i("test---" + DisplayUtil.dip2px(getApplicationContext(), 140) + "--width---" + width);

					iv_dingwei.setLayoutParams(params);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_arrow:
			finish(true);
			break;
		case R.id.iv_right:

			// History readings are already stored, so nothing is sent. A 2-second progress display
			// is shown before closing.
			if (history) {
				hide(iv_right);
				show(pb_top_load);
				// Runs on the application's UI handler, so the view changes and finish happen on
				// the main thread.
				MyApplication.getInstance().getUIHandler().postDelayed(new Runnable() {

					@Override
					public void run() {

						show(iv_right);
						hide(pb_top_load);
						finish(true);
					}
				}, 2000);
			} else {

				// 网络请求保存操作
				hide(iv_right);
				show(pb_top_load);

				String userId = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
				// Parameters are read back from the displayed views, not the fields. The date
				// title is parsed as yyyy-MM-dd HH:mm:ss and re-emitted as yyyyMMddHHmmss. dataId
				// is the current time in milliseconds, so each tap sends a distinct id.
				Request req = new Request("https://api.example/engine/bloodPressure/saveBloodPressure")
						.setMethod(HttpMethod.Post).addParam("userId", userId)
						.addParam("systolic", tv_shousuoya.getText().toString())
						.addParam("heartrate", tv_heartrate.getText().toString())

						.addParam("measurementDate", DateUtils.getDate(
								Long.valueOf(DateUtils.getDateForFormat(tv_date_title.getText().toString(),
										"yyyy-MM-dd HH:mm:ss")),
								"yyyyMMddHHmmss"))

						.addParam("content", et_bp_tip.getText().toString())
						.addParam("dataId", System.currentTimeMillis() + "").addParam("fromWhere", "1000009")
						.addParam("diastolic", tv_shuzhangya.getText().toString());

				// Both callbacks restore the confirm icon first, so the user can retry after a
				// failure. Only success closes the screen.
				asyncExcutor.execute(client, req, new HttpResponseHandler() {

					@Override
					protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {

						show(iv_right);
						hide(pb_top_load);

						finish(true);
					}

					@Override
					protected void onFailure(Response res, HttpException e, int status) {

						show(iv_right);
						hide(pb_top_load);
						// All four error kinds show the same failure message, and only the log
						// line differs.
						new HttpExceptionHandler() {

							@Override
							protected void onServerException(HttpServerException e,
									HttpServerException.ServerException type, HttpStatus status) {
								LogUtil.e(TAG, "onServerException");
								showInfo("保存失败");
							}

							@Override
							protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
								LogUtil.e(TAG, "onNetException");
								showInfo("保存失败");
							}

							@Override
							protected void onInfoException(int status) {
								LogUtil.e(TAG, "onInfoException--statusCode" + status);
								showInfo("保存失败");
							}

							@Override
							protected void onClientException(HttpClientException e,
									HttpClientException.ClientException type) {
								LogUtil.e(TAG, "onClientException");
								showInfo("保存失败");
							}
						}.handleException(e);
					}
				});

			}

			break;
		}
	}

}
