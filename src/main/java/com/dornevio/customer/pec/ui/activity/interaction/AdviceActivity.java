package com.dornevio.customer.pec.ui.activity.interaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.UrlConstants;
import com.dornevio.customer.pec.adapter.AdviceAdapter;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.bean.ThemeDetail;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 咨询详情: 显示一个咨询话题的全部消息, 并可继续向医生提问.
 * 由咨询记录列表或医生回复的推送打开, extra "bundle" 中至少有 topicId.
 */
public class AdviceActivity extends BaseActivity {

	private ImageView btn_return;
	private TextView txt_title;
	private ListView lv_advice;
	private EditText et_advice_content;
	private Button btn_send;

	private AdviceAdapter adapter;
	private List<ThemeDetail> themeDetails = new ArrayList<ThemeDetail>();
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private RefreshBrocastReceiver refreshBrocastReceiver;

	private int topicId;
	private String topicTitle;
	private String doctorId;
	private String userId;
	private int dSex;

	@Override
	protected int loadView() {
		return R.layout.activity_advice;
	}

	@Override
	protected void findViews() {
		btn_return = (ImageView) findViewById(R.id.btn_return);
		txt_title = (TextView) findViewById(R.id.txt_title);
		lv_advice = (ListView) findViewById(R.id.lv_advice);
		et_advice_content = (EditText) findViewById(R.id.et_advice_content);
		btn_send = (Button) findViewById(R.id.btn_send);
		client = CustomHttpClient.getInstance(getApplicationContext());

		// 推送进来时只有 topicId, 其余取默认值
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			topicId = bundle.getInt("topicId");
			topicTitle = bundle.getString("topicTitle");
			doctorId = bundle.getString("doctorId");
			userId = bundle.getString("userId");
			dSex = bundle.getInt("dSex", 1);
		} else {
			dSex = 1;
		}
		if (TextUtils.isEmpty(userId)) {
			userId = SettingUtils.getSharedPreferences(this, "userId", "");
		}
		txt_title.setText(TextUtils.isEmpty(topicTitle) ? "咨询详情" : topicTitle);

		// 用户头像按本人性别显示, 1 男 2 女
		int uSex = 1;
		Account account = AccountDBTask.getAccount(userId);
		if (account != null) {
			uSex = account.getSex();
		}
		adapter = new AdviceAdapter(this, themeDetails, dSex, uSex);
		lv_advice.setAdapter(adapter);

		// 医生回复的推送到达时刷新
		refreshBrocastReceiver = new RefreshBrocastReceiver();
		registerReceiver(refreshBrocastReceiver, new IntentFilter(Constants.JPUSH_FLAG));
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		showLoading();
		queryThemeDetail();
	}

	/**
	 * 查询话题的全部消息 (服务器按从新到旧返回), 按时间先后显示, 并滚到最后一条
	 */
	private void queryThemeDetail() {
		Request req = new Request(UrlConstants.QUERY_ADVICE_URL)
				.setMethod(HttpMethod.Get).addParam("topicId", topicId + "")
				.addParam("userId", userId);
		LogUtil.i(TAG, "url==" + req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				JSONObject json = JSON.parseObject(res.getString());
				String data = json.getString("data");
				if (data != null) {
					List<ThemeDetail> list = JSON.parseArray(data, ThemeDetail.class);
					Collections.reverse(list);
					adapter.clearChatMsg();
					adapter.addChatMsg(list);
					adapter.notifyDataSetChanged();
					lv_advice.setSelection(adapter.getCount() - 1);
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hideLoading();
				showInfo("网络不佳，请稍后重试！");
			}
		});
	}

	/**
	 * 提交一条文字消息, 成功后清空输入框并重新查询
	 */
	private void commitThemeDetail(String text) {
		btn_send.setEnabled(false);
		Request req = new Request(UrlConstants.COMMIT_ADVICE_URL)
				.setMethod(HttpMethod.Post).addParam("topicId", topicId + "")
				.addParam("userId", userId).addParam("doctorId", doctorId)
				.addParam("text", text).addParam("contentType", "1")
				.addParam("sender", "1");
		LogUtil.i(TAG, "url==" + req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				btn_send.setEnabled(true);
				et_advice_content.setText("");
				queryThemeDetail();
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				btn_send.setEnabled(true);
				showInfo("发送失败");
			}
		});
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish(true);
			break;
		case R.id.btn_send:
			String text = et_advice_content.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				showInfo("请输入咨询内容");
				return;
			}
			commitThemeDetail(text);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshBrocastReceiver);
	}

	private class RefreshBrocastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Constants.JPUSH_FLAG.equals(intent.getAction())) {
				queryThemeDetail();
			}
		}
	}

}
