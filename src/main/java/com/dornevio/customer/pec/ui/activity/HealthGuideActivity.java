/*
 * Fetches the user's health-management records from the server and shows them as a flat list of
 * dated steps. getData reads the userId and sends it through the shared CustomHttpClient on the
 * HttpAsyncExcutor made in findViews. The response handler builds the list and the adapter when
 * the reply arrives. A spinner is shown while the request runs and is hidden on both success and
 * failure.
 */
package com.dornevio.customer.pec.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.HealthGuideListViewAdapter;
import com.dornevio.customer.pec.bean.HealthGuideBean;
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
 * 
 * @Description：健康指导
 * 
 */
public class HealthGuideActivity extends BaseActivity {
	private TextView title;// 标题
	private ImageView goBack;
	/**
	 * Shared instance taken from the application context; it and asyncExcutor must exist before
	 * getData runs.
	 */
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor;
	private ListView listView;
	private String uid;
	private ProgressBar pb_loading;

	@Override
	protected void findViews() {
		asyncExcutor = new HttpAsyncExcutor();
		title = (TextView) findViewById(R.id.txt_title);
		client = CustomHttpClient.getInstance(getApplicationContext());
		title.setText("健康指导");
		goBack = (ImageView) findViewById(R.id.btn_return);
		pb_loading = (ProgressBar) getView(R.id.pb_loading);
		listView = (ListView) findViewById(R.id.healthguide_listview);
	}

	@Override
	protected void setListener() {
		goBack.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		uid = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
		// Final so the anonymous response handler can fill it.
		final List<HealthGuideBean> list = new ArrayList<HealthGuideBean>();
		show(pb_loading);
		Request req = new Request("http://api.healthapp.example/App_Engine/newhm/queryHmManageList.action").addParam("userId", uid);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				LogUtil.d(res.getString());
				JSONObject json = JSON.parseObject(res.getString());
				int state = json.getIntValue("status");
				// Only status 0 fills the list; any other status just hides the spinner, with no
				// toast and no adapter.
				if (state == 0) {
					JSONArray jsonArr = json.getJSONArray("data");
					for (int i = 0; i < jsonArr.size(); i++) {
						JSONObject jsontmp = jsonArr.getJSONObject(i);
						int hmId = jsontmp.getIntValue("hmId");
						String createTime = jsontmp.getString("createTimeStr");
						// Each record becomes four entries, added in this order: type 1 summary
						// time, type 2 log time (also carrying the summary time), type 3 scheme
						// time, type 4 creation time. The shared hmId ties all four to one record.
						HealthGuideBean hg4 = new HealthGuideBean(hmId, createTime, 4);
						String summaryTime = jsontmp.getString("summaryTimeStr");
						HealthGuideBean hg1 = new HealthGuideBean(hmId, summaryTime, 1);
						String logTime = jsontmp.getString("logTimeStr");
						HealthGuideBean hg2 = new HealthGuideBean(hmId, logTime, 2);
						hg2.setSummaryTimeStr(summaryTime);
						String shemaTime = jsontmp.getString("schemeTimeStr");
						HealthGuideBean hg3 = new HealthGuideBean(hmId, shemaTime, 3);

						list.add(hg1);
						list.add(hg2);
						list.add(hg3);
						list.add(hg4);
					}
					// Drops only the type 4 entry of the last record. Two records give eight
					// entries and seven are shown; zero records leave the list empty and nothing
					// is removed.
					if (list.size() > 0) {
						list.remove(list.size() - 1);
					}
					// A new adapter is set on each successful reply, replacing any earlier one.
					HealthGuideListViewAdapter adapter = new HealthGuideListViewAdapter(HealthGuideActivity.this, list);
					listView.setAdapter(adapter);
				}
				hide(pb_loading);
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hide(pb_loading);
				ToastUtils.showShort(HealthGuideActivity.this, "获取信息失败");
			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.activity_healthguide;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		default:
			break;
		}
	}
}
