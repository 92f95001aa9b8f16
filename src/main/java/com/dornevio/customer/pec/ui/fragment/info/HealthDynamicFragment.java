/*
 * Loads the user's health category list from a remote endpoint, shows it in a pull-to-refresh list
 * and opens a category screen when a row is tapped. findViews must run before getData, because it
 * binds the views, gets the HTTP client and registers a receiver. That receiver calls getData
 * again whenever a "load_health_informations" broadcast arrives, until onDestroy unregisters it.
 * Each successful response replaces itemList and rebuilds the adapter, and it sends a local
 * "SHOWTIP" broadcast when no item is unread.
 */
package com.dornevio.customer.pec.ui.fragment.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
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

public class HealthDynamicFragment extends BaseFragment {
	protected static final String TAG = HealthDynamicFragment.class
			.getSimpleName();
	private ProgressBar progressBar;
	private View iv_base;
	private PullToRefreshListView mPullRefreshListView;
	private ListView consultList;
	/**
	 * Starts empty and is replaced as a whole by each successful parse; the click listener reads
	 * this field at click time, so it always indexes the latest list.
	 */
	private List<ConsultBean> itemList = new ArrayList<ConsultBean>();
	private ConsultAdapter adapter;
	private CustomHttpClient client;
	/**
	 * One executor serves every getData call, including the calls the receiver triggers.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

	protected int currPage = 1;
	private RefreshReceiver receiver = new RefreshReceiver();

	@Override
	protected void findViews(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
		iv_base = view.findViewById(R.id.iv_base);
		// The progress bar stays visible until a response handler hides it.
		show(progressBar);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.consult_list);
		// DISABLED turns off both pull gestures, so the listener below is registered but pulling
		// does not refresh.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉
					}
				});

		client = CustomHttpClient.getInstance(getActivity());
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("load_health_informations");  //只有持有相同的action的接受者才能接收此广播
		// Registered on the activity rather than through LocalBroadcastManager, so only a global
		// sendBroadcast with this action reaches it; onDestroy removes this registration.
		getActivity().registerReceiver(receiver, intentFilter);

	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getData() {
		// When no userId is stored, the given default is used and is still sent as the query
		// parameter.
		String userId = SettingUtils.getSharedPreferences(getActivity(),
				"userId", "");
		Request req = new Request("https://hcc.example/App_Engine/push/queryCategoryList.action").setMethod(
				HttpMethod.Get).addParam("userId", userId);
		LogUtil.e(TAG, "getData(...........................");
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				String jsonStr = res.getString();
				// A null body, a nonzero status or missing data falls through with no change, so
				// the progress bar stays shown and no message appears.
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					if (statusCode == 0 && data != null) {
						hide(progressBar);
						if (itemList != null) {
							// Replaces the field rather than its contents, so the old adapter
							// keeps the old list; a new adapter is built below.
							itemList = JSON.parseArray(data, ConsultBean.class);
							// An empty array shows the iv_base view in place of list rows, and a
							// non-empty one hides it.
							if (itemList.size() < 1) {
								iv_base.setVisibility(View.VISIBLE);
							} else {
								iv_base.setVisibility(View.GONE);
							}
							// Scans every item: read statuses [1, 2, 1] set the flag, while [1, 1]
							// leave it false and trigger the broadcast.
							boolean isUnRead = false;
							for (ConsultBean list : itemList) {

								// 2 marks an unread item
								if (list.getReadStatus() == 2) {
									isUnRead = true;
								}
							}

							if (!isUnRead) {
								sendLocalBroadcast();
							}
							adapter = new ConsultAdapter(getActivity(),
									itemList);
							// The list view is fetched again on every success, and its adapter and
							// click listener are replaced each time.
							consultList = mPullRefreshListView
									.getRefreshableView();
							consultList.setAdapter(adapter);
							consultList
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// The adapter position is lowered by one before
											// indexing itemList, so position 1 opens
											// itemList.get(0).
											int i = position - 1;
											String categoryId = itemList.get(i)
													.getCategoryId();
											String ptypeName = itemList.get(i)
													.getPtypeName();

											// Passes the tapped item's category id and type name
											// as extras.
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
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Any HTTP failure hides the progress bar and shows a retry message.
				hide(progressBar);
				showInfo("网络不佳，请稍后重试！");
			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.fragment_health_dynamic;
	}

	@Override
	public void onKeyEv(View v) {
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		 progressBar= null;
		// Pairs with the registration in findViews; after this, reload broadcasts no longer reach
		// the fragment.
		getActivity().unregisterReceiver(receiver);//解除监听广播
	}
	private void sendLocalBroadcast() {
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		Intent mIntent = new Intent("SHOWTIP");
		// The count is sent as the string "1", not an int, so a receiver must read it with
		// getStringExtra.
		mIntent.putExtra("number", "1");
		mLocalBroadcastManager.sendBroadcast(mIntent);
	}
	/**
	 * Each matching broadcast repeats the full request and rebuilds the adapter, however often it
	 * arrives.
	 */
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("load_health_informations")) {
				getData();
			}
		}
	}
}
