/*
 * Lists the user's health-guidance timeline from the same server query, parsing each record of
 * "data" straight into a timeline bean for the adapter. findViews builds the HTTP helpers, reads
 * the "from" extra and registers a local broadcast receiver; getData sends the request and fills
 * the list when the reply returns. A "SHOWTIP" broadcast whose number is "7" runs getData again,
 * so the list refreshes while the screen is open. When opened with from equal to "push", the
 * return button and the back key start MainActivity instead of finishing.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.HealthGuideTimelineItemAdapter;
import com.dornevio.customer.pec.bean.HealthGuideTimelineItemBean;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康指导列表
 * 
 */
public class HealthGuideTimeLine extends BaseActivity {

	private ListView mListView;
	private ProgressBar pb_loading;
	private ImageView btn_return;
	private TextView txt_title;
	private HttpAsyncExcutor asyncExcutor;
	private CustomHttpClient client;
	private String uid;
	/**
	 * "push" switches both return paths to MainActivity; any other value, or none, simply
	 * finishes.
	 */
	private String from;// 区分是不是推送消息过来的
	/**
	 * Replaced on each getData call, first by an empty list and then by the parsed reply.
	 */
	private List<HealthGuideTimelineItemBean> mlist;

	// 本地广播
	private LocalBroadcastReceiver mLocalBroadcastReceiver;
	/**
	 * Registered in findViews and released in onDestroy; unRegisterLocalBroadcastReceiver checks
	 * that both fields are set.
	 */
	private LocalBroadcastManager mLocalBroadcastManager;
	private static final String TAG = HealthGuideTimeLine.class.getSimpleName();

	@Override
	protected void findViews() {
		btn_return = (ImageView) findViewById(R.id.btn_return);
		txt_title = (TextView) findViewById(R.id.txt_title);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		mListView = (ListView) findViewById(R.id.health_guide_timeline_lv);
		txt_title.setText("健康指导");
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(getApplicationContext());
		from = getIntent().getStringExtra("from");
		registerLocalBroadcastReceiver();
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);

	}

	@Override
	protected void getData() {
		uid = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
		mlist = new ArrayList<HealthGuideTimelineItemBean>();
		show(pb_loading);
		// 向服务器请求数据
		Request req = new Request("http://api.healthapp.example/App_Engine/newhm/queryHmManageList.action").addParam("userId", uid);
		// TAG tags this request log so it can be told apart from the untagged response log.
		LogUtil.d(TAG, "req:" + req.toString());
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				LogUtil.d(res.getString());

				JSONObject json = JSON.parseObject(res.getString());
				int state = json.getIntValue("status");

				// Only status 0 replaces the adapter; on any other status the previous list stays
				// and only the spinner is hidden.
				if (state == 0) {
					mlist = JSON.parseArray(json.getString("data"), HealthGuideTimelineItemBean.class);
					HealthGuideTimelineItemAdapter adapter = new HealthGuideTimelineItemAdapter(
							HealthGuideTimeLine.this, mlist);
					mListView.setAdapter(adapter);
				}
				hide(pb_loading);
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hide(pb_loading);
				ToastUtils.showShort(HealthGuideTimeLine.this, "获取信息失败");

			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.healthguidetimeline;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			if ("push".equals(from)) {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				// The fixed flag value is added to the launch intent as is; this screen is not
				// finished on this path.
				intent.addFlags(0x10008000);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		}
	}

	// 如果是推送消息点击进来的，点back键的时候能返回主页面
	@Override
	public void onBackPressed() {
		// Same rule as the return button, so the system back key and the title button behave
		// alike.
		if ("push".equals(from)) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.addFlags(0x10008000);
			startActivity(intent);
		} else {
			finish();
		}
	}

	private void registerLocalBroadcastReceiver() {
		IntentFilter mIntentFilter = new IntentFilter("SHOWTIP");
		mLocalBroadcastReceiver = new LocalBroadcastReceiver();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, mIntentFilter);
	}

	private void unRegisterLocalBroadcastReceiver() {
		// Skips unregistering when the receiver was never registered.
		if (mLocalBroadcastManager != null && mLocalBroadcastReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterLocalBroadcastReceiver();
	}

	public class LocalBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String number = intent.getStringExtra("number");
			LogUtil.i("Main", "收到本地广播 number=" + number);
			// Number "7" triggers a full reload through getData; other numbers are only logged.
			if ("7".equals(number)) {
				getData();
			}

		}
	}
}
