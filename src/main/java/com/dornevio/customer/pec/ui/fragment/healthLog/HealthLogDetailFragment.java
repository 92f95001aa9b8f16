/*
 * Shows the health-log detail page for one date: a food-diary icon whose look depends on the log's
 * state, shortcuts to other health screens, and a list of push messages for that date. newInstance
 * packs the log, the query time and the future-date flag into the arguments. findViews unpacks
 * them and picks one of three layouts: a log exists, a future date with no log, or no log. getData
 * then POSTs the first page of messages and fills the list. Clicks on the icons and on the
 * return-today button go to onKeyEv, and the badge on the guidance icon can be toggled from
 * outside through showBadge and hideBadge.
 */
package com.dornevio.customer.pec.ui.fragment.healthLog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.HealthInfoListAdapter;
import com.dornevio.customer.pec.bean.ConsultListTypeBean;
import com.dornevio.customer.pec.bean.HealthBlog;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.HealthDataActivity;
import com.dornevio.customer.pec.ui.activity.HealthGuideTimeLine;
import com.dornevio.customer.pec.ui.activity.SelfCheckWelcomeActivity;
import com.dornevio.customer.pec.ui.activity.consult.ConsultListTypeIdActivity;
import com.dornevio.customer.pec.ui.activity.log.HealthLogContentActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.ViewUtils;
import com.dornevio.customer.pec.view.BadgeView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：健康日志首页的详情Fragment
 */

public class HealthLogDetailFragment extends BaseFragment {
	//标签声明
	public static final String TAG = HealthLogDetailFragment.class.getSimpleName();
	/**
	 * Used only when there is no log; true switches to the future-date hint layout.
	 */
	private boolean hasLog;
	/**
	 * The log for this date; it is null when there is none, and the food-diary tap then shows a
	 * message instead.
	 */
	private HealthBlog healthBlog;
	private ListView infoList;
	private Button btn_return_today;
	private ImageView iv_food_diary,iv_pinggu,iv_jiance,iv_zhidao;
	private LinearLayout ll_index_top, ll_future;
	public static final String HASLOG = "haslog";
	public static final String BLOG = "healthBlog";
	HealthInfoListAdapter.ViewHolder viewHolder;
	private BadgeView badgeView;
	/**
	 * Tracks the last showBadge or hideBadge call; the initial show in findViews does not set it.
	 */
	private boolean isShowBadge;
	/**
	 * Static, so one value is shared by all instances; getData sends whatever the most recent
	 * findViews stored.
	 */
	private static String pushTime;
	/**
	 * Stays at 1, so only the first page of ten messages is fetched.
	 */
	private int currPage=1;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private CustomHttpClient client;
	private HealthInfoListAdapter adapter;
	/**
	 * Replaced with each successful response; the row click listener reads it at click time, so
	 * positions match the list that is currently shown.
	 */
	private List<ConsultListTypeBean> itemList=new ArrayList<ConsultListTypeBean>();
	public static final String MTIMES = "mtimes";
	@Override
	protected void findViews(View view) {
		client = CustomHttpClient.getInstance(getActivity());
		iv_food_diary = (ImageView) view.findViewById(R.id.iv_food_diary);
		ll_index_top = (LinearLayout) view.findViewById(R.id.ll_index_top);
		iv_pinggu = (ImageView) view.findViewById(R.id.iv_pinggu);
		iv_jiance = (ImageView) view.findViewById(R.id.iv_jiance);
		iv_zhidao = (ImageView) view.findViewById(R.id.iv_zhidao);
		// The badge is attached to the guidance icon and stays hidden unless the stored TIPGUIDE
		// count is positive.
		badgeView = new BadgeView(getActivity(), iv_zhidao);
		badgeView.setText("");
		badgeView.setHeight((int)ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, getActivity()));
		badgeView.setWidth((int)ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, getActivity()));
		badgeView.setBadgePosition(6);
		badgeView.setBadgeMargin(20, (int)ViewUtils.convertDpToPixel(15, getActivity()));
		int guideNum = SettingUtils.getSharedPreferences(getActivity(),"TIPGUIDE", 0);
		if (guideNum > 0) {
			badgeView.show();
		}
		infoList = (ListView) view.findViewById(R.id.lv_info);
		// Hidden until a response or the no-log branch below shows it.
		infoList.setVisibility(View.GONE);
		//日志未来的话显示这个
		ll_future = (LinearLayout) view.findViewById(R.id.ll_future);
		btn_return_today = (Button) view.findViewById(R.id.btn_return_today);
		Bundle bundle = getArguments();
		healthBlog = (HealthBlog) bundle.getSerializable(BLOG);
		hasLog = bundle.getBoolean(HASLOG);
		pushTime = bundle.getString(MTIMES);
		if(healthBlog!=null){
			// A state of 4 picks the normal food-diary icon; every other state picks the
			// pressed-style icon.
			if(healthBlog.getState()==4){
				iv_food_diary.setBackgroundResource(R.drawable.ico_food_diary);
			}else{
				iv_food_diary.setBackgroundResource(R.drawable.ico_food_diary_down);
			}
		}else{
			if(hasLog){//显示未来日期的提示
				iv_food_diary.setVisibility(View.GONE);
				ll_future.setVisibility(View.VISIBLE);
				infoList.setVisibility(View.GONE);
				ll_index_top.setVisibility(View.GONE);
			}else{//显示无日志图标和列表
				iv_food_diary.setVisibility(View.VISIBLE);
				iv_food_diary.setBackgroundResource(R.drawable.ico_food_diary_nodata);
				infoList.setVisibility(View.VISIBLE);
				ll_index_top.setVisibility(View.VISIBLE);
				ll_future.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void getData() {
		showLoading();
		String userId = SettingUtils.getSharedPreferences(getActivity(),"userId", "");
		// POSTs page currPage with ten items per page, filtered by receiver and push time.
		Request req = new Request("http://health-api.example/App_Engine/push/userPushInfoQuery.action")
		.setMethod(HttpMethod.Post)
		.addParam("currPage",currPage+"")
		.addParam("onePageSum", "10")
		.addParam("receiverUserId", userId)
		.addParam("pushTime", pushTime);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				String jsonStr = res.getString();
				// A null body, a non-zero status or a missing data field leaves the list as it is,
				// and only the loading indicator is removed.
				if(jsonStr!=null){
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					if(statusCode==0){
						if(data!=null){
							// infoList is null after onDestroy, so a response that arrives late
							// does not touch the view.
							if(infoList!=null){
								// This also shows the list in the future-date layout that
								// findViews hid it in.
								infoList.setVisibility(View.VISIBLE);
								itemList = JSON.parseArray(data,ConsultListTypeBean.class);
								adapter = new HealthInfoListAdapter(getActivity(), itemList);
								adapter.notifyDataSetChanged();
								infoList.setAdapter(adapter);
								infoList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
									@Override
									public void onItemClick(AdapterView<?> parant, View view, int position,
											long id) {
										Bundle bundle = new Bundle();
										bundle.putSerializable("consultListTypeBean", (Serializable) itemList.get(position));
										bundle.putBoolean("ifClick", true);
										viewHolder = (HealthInfoListAdapter.ViewHolder)view.getTag();
										//跳转
										startActivity(new Intent(getActivity(),
												ConsultListTypeIdActivity.class).putExtra("bundle", bundle));
										// After opening the detail screen, the tapped row's holder
										// is restyled to the visited backgrounds; this relies on
										// the adapter storing a ViewHolder as the row's tag.
										viewHolder.bgLoglist.setBackgroundResource(R.drawable.bg_log_list_down);
										viewHolder.tv_type.setBackgroundResource(R.drawable.tv_style);
									}
								});
							}
						}
						}
					}
				}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hideLoading();
				showInfo("网络不佳，请稍后重试");
			}

		});
	}

	@Override
	protected void setListener() {
		// The fragment itself is the listener for these five views, and onKeyEv switches on their
		// ids.
		btn_return_today.setOnClickListener(this);
		iv_food_diary.setOnClickListener(this);
		iv_pinggu.setOnClickListener(this);
		iv_jiance.setOnClickListener(this);
		iv_zhidao.setOnClickListener(this);
	}

	@Override
	protected int loadView() {
		return R.layout.activity_health_log_detail_fragment;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return_today:
			Intent i = new Intent();
			// Broadcasts today's date as yyyy-MM-dd under the change_date action, leaving the
			// receiver to move the log view back to today.
			i.setAction("change_date");
			i.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			getActivity().sendBroadcast(i);
			break;
		case R.id.iv_food_diary:
			if(healthBlog!=null){
				startActivity(new Intent(getActivity(), HealthLogContentActivity.class)
				.putExtra(BLOG, healthBlog));
			}else{
				showInfo("该时间没有日志可填写！");
			}
			break;
		case R.id.iv_pinggu:
			startActivity(new Intent(getActivity(), SelfCheckWelcomeActivity.class));
			break;
		case R.id.iv_jiance:
			startActivity(new Intent(getActivity(), HealthDataActivity.class));
			break;
		case R.id.iv_zhidao:
			startActivity(new Intent(getActivity(), HealthGuideTimeLine.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so that a request still in flight skips the list update once the fragment is
		// gone.
		infoList=null;
	}
	
	public void hideBadge() {
		// badgeView exists only after findViews, so calls made earlier do nothing.
		if (badgeView != null) {
			badgeView.hide();
			isShowBadge = false;
		}
	}

	public void showBadge() {
		if (badgeView != null) {
			badgeView.show();
			isShowBadge = true;
		}
	}
	
	/**
	 * 创建Fragment实例。
	 * @param blog 健康日志
	 * @param mtimes 请求数据使用的时间
	 * @param hasLog 为true且没有日志时显示未来日期提示
	 * @return
	 */
	public static HealthLogDetailFragment newInstance(HealthBlog blog,String mtimes, boolean hasLog){
		// The blog may be null; findViews then uses hasLog to choose between the future-date
		// layout and the no-log layout.
		Bundle bundle = new Bundle();
		bundle.putSerializable(BLOG, blog);
		bundle.putString(MTIMES, mtimes);
		bundle.putBoolean(HASLOG, hasLog);
		HealthLogDetailFragment healthLogDetailFragment=new HealthLogDetailFragment();
		healthLogDetailFragment.setArguments(bundle);
		return healthLogDetailFragment;
	}
}
