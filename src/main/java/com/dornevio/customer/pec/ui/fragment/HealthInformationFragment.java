/*
 * Shows a list of health-information categories fetched from the server and opens a category's
 * detail list when a row is tapped. findViews binds the views, shows the loading bar, turns off
 * pull-to-refresh and gets the shared HTTP client, which getData needs, so findViews must run
 * first. Each onStart calls getData, which requests the category list for the stored user id
 * asynchronously. On a successful reply the JSON data array replaces itemList, a new adapter is
 * bound and a click listener is installed. A failed request hides the loading bar and shows a
 * short message.
 */
package com.dornevio.customer.pec.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.ConsultAdapter;
import com.dornevio.customer.pec.bean.ConsultBean;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.consult.ConsultListTypeActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

// 健康动态界面 -> 里面包含 健康资讯 / 运动新闻
// 健康资讯
public class HealthInformationFragment extends BaseFragment {

	protected static final String TAG = HealthInformationFragment.class.getSimpleName();
	private PullToRefreshListView mPullRefreshListView;
	private ListView consultList;
	/**
	 * Replaced whole by each successful load; the click listener reads this field at click time,
	 * so it always indexes the latest list.
	 */
	private List<ConsultBean> itemList = new ArrayList<ConsultBean>();
	// 绑定适配器
	private ConsultAdapter adapter;
	// http请求资源
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private CustomHttpClient client;
	private ProgressBar progressBar;
	// 当前页
	protected int currPage = 1;

	@Override
	protected void findViews(View view) {
		// 加载进度条
		progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
		show(progressBar);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.consult_list);
		// 去掉上下拉刷新功能 设置上下拉刷新模式
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		client = CustomHttpClient.getInstance(getActivity());
		
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getData() {
		// The stored user id is sent as the only query parameter of the category request.
		String userId = SettingUtils.getSharedPreferences(getActivity(),
				"userId", "");
		Request req = new Request(
				"https://api.service.example/App_Engine/push/queryCategoryList.action")
				.setMethod(HttpMethod.Get).addParam("userId", userId);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				String jsonStr = res.getString();
				LogUtil.i(TAG, "json===" + jsonStr);
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					// fastjson's getIntValue returns 0 when "status" is absent, so a reply without
					// it is treated like status 0 if data is present.
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					
					// The loading bar is hidden only in this branch; a reply with a nonzero status
					// or no data leaves it showing and the list empty.
					if (statusCode == 0 && data != null) {
						hide(progressBar);
						itemList = JSON.parseArray(data, ConsultBean.class);
						adapter = new ConsultAdapter(getActivity(), itemList);
						consultList = mPullRefreshListView.getRefreshableView();
						consultList.setAdapter(adapter);
						// 设置消息列表的点击事件
						consultList
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										// The list view puts a header row before the items, so
										// positions are offset by one: a tap at position 1 reads
										// itemList index 0.
										String categoryId = itemList
												.get(position - 1).getCategoryId();
										String ptypeName = itemList
												.get(position - 1).getPtypeName();
										startActivity(new Intent(
												getActivity(),
												ConsultListTypeActivity.class)
												.putExtra("categoryId",
														categoryId)
												.putExtra("ptypeName",
														ptypeName));
									}
								});
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hide(progressBar);
				showInfo("网络不佳，请稍后重试！");
			}
		});
	}

	@Override
	protected int loadView() {
		// 健康动态 -> 资讯 Fragment
		return R.layout.activity_health_dynamic_fragment;
	}

	@Override
	public void onKeyEv(View v) {

	}

	@Override
	public void onDestroy() {
		progressBar = null;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		// Runs on every start, so returning to this screen requests the list again and rebuilds
		// the adapter.
		getData();
		super.onStart();
	}

}
