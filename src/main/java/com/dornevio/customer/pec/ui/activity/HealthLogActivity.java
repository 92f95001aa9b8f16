/*
 * Shows the current health plan's daily logs as a row of tabs, with a list of today's pushed
 * articles below them. findViews creates the HTTP client, registers the two app-wide receivers and
 * the local receiver, and starts the article query, so it must run before getData. getData fetches
 * the plan summary and then either shows the empty prompt or builds the tabs through initViewPager
 * and findDates. It may also show a full-screen dialog about yesterday's log, at most once per
 * day. mtimes and mTabContents are index-aligned lists that the pager adapter, selectPageItem and
 * the local badge receiver all read.
 */
package com.dornevio.customer.pec.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.HealthInfoListAdapter;
import com.dornevio.customer.pec.bean.ConsultListTypeBean;
import com.dornevio.customer.pec.bean.HealthBlog;
import com.dornevio.customer.pec.bean.HealthBlogSum;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpModelHandler;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.activity.consult.ConsultListTypeIdActivity;
import com.dornevio.customer.pec.ui.activity.log.HealthLogContentActivity;
import com.dornevio.customer.pec.ui.fragment.healthLog.HealthLogDetailFragment;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.ViewUtils;
import com.dornevio.customer.pec.view.BadgeView;
import com.dornevio.customer.pec.view.FullScreenDialog;
import com.dornevio.customer.pec.view.MyWindow;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 健康日志主页面
 */
@SuppressLint("SimpleDateFormat")
public class HealthLogActivity extends BaseActivity {

	private LinearLayout ll_prompt;
	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;
	private ImageView iv_food_diary;
	private ImageView iv_pinggu, iv_jiance, iv_zhidao;
	/**
	 * yyyy-MM-dd strings: the plan's start and end from the response, and today's date at load
	 * time (allDate). initViewPager parses all three.
	 */
	private String beginDate, allDate, endDate;
	/**
	 * Replaced by the response's list on each successful load; the today and yesterday lookups
	 * scan it by trimmed time string.
	 */
	private List<HealthBlog> healthBlogs = new ArrayList<HealthBlog>();
	private HealthInfoListAdapter adapter;
	private ListView lv_info;
	/**
	 * Tab titles, kept index-aligned with mTabContents; selectPageItem matches dates against these
	 * strings.
	 */
	private List<String> mtimes = new ArrayList<String>();
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private FragmentPagerAdapter mAdapter;
	private HealthBlogSum sum;
	private MainActivity mainActivity;
	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	private FullScreenDialog fullDialog;
	private Mreceiver receiver = new Mreceiver();
	private RefreshDataReceiver rReceiver = new RefreshDataReceiver();
	private List<ConsultListTypeBean> itemList = new ArrayList<ConsultListTypeBean>();

	HealthInfoListAdapter.ViewHolder viewHolder;
	private BadgeView badgeView;

	/**
	 * Dates are compared as plain text across preferences, blog times and tab titles, so every
	 * producer must use this yyyy-MM-dd pattern.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * findViews moves this back one day, so it holds yesterday from activity creation onward; the
	 * yesterday lookups and the dialog gating all read it.
	 */
	Calendar cl = Calendar.getInstance();
	/**
	 * Set only when a yesterday dialog is actually shown; the dialog's confirm listener uses it to
	 * choose between opening yesterday's log and jumping to today's tab.
	 */
	private boolean isYestorydayFinish = false;
	private static final String TAG = HealthLogActivity.class.getSimpleName();
	private LocalBroadcastManager mLocalBroadcastManager;
	private LocalBroadcastReceiver mLocalBroadcastReceiver;

	@Override
	protected void findViews() {
		// Must be set before findViewByIdVisiblity below and getData, since both pass it to
		// asyncExcutor.
		client = CustomHttpClient.getInstance(this);

		ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
		mViewPager = (ViewPager) findViewById(R.id.id_vp);
		mIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		iv_food_diary = (ImageView) findViewById(R.id.iv_food_diary);
		iv_pinggu = (ImageView) findViewById(R.id.iv_pinggu);
		iv_jiance = (ImageView) findViewById(R.id.iv_jiance);
		iv_zhidao = (ImageView) findViewById(R.id.iv_zhidao);
		lv_info = (ListView) findViewById(R.id.lv_info);
		findViewByIdVisiblity();

		// 切换日期的广播注册监听
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("change_date");
		// These are context-wide registrations; onDestroy unregisters both, which throws if they
		// were never registered.
		registerReceiver(receiver, ifilter);

		// 刷新健康日志数据的广播注册监听
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("load_health_data");
		registerReceiver(rReceiver, iFilter);

		cl.add(Calendar.DATE, -1);

		// Casts the static MainActivity.fa reference; getData later calls setIvLeft on it, so it
		// must hold a MainActivity.
		mainActivity = (MainActivity) MainActivity.fa;
		badgeView = new BadgeView(this, iv_zhidao);
		badgeView.setText("");
		badgeView.setHeight((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, HealthLogActivity.this));
		badgeView.setWidth((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, HealthLogActivity.this));
		badgeView.setBadgePosition(6);
		badgeView.setBadgeMargin(20, (int) ViewUtils.convertDpToPixel(15, HealthLogActivity.this));
		// A stored TIPGUIDE count above 0 shows the badge; a missing value defaults to 0 and
		// leaves it hidden.
		int guideNum = SettingUtils.getSharedPreferences(this, "TIPGUIDE", 0);
		if (guideNum > 0)
			badgeView.show();
		// Also initialises mLocalBroadcastManager, which onDestroy dereferences.
		registerRefreshBrocastReceiver();
	}

	@Override
	protected void setListener() {
		// One listener serves all four icons and dispatches on the view id.
		VisiblityViewClickListener onClickListener = new VisiblityViewClickListener();
		iv_pinggu.setOnClickListener(onClickListener);
		iv_jiance.setOnClickListener(onClickListener);
		iv_zhidao.setOnClickListener(onClickListener);
		iv_food_diary.setOnClickListener(onClickListener);
	}

	private class VisiblityViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_pinggu:
				Intent intent = new Intent(HealthLogActivity.this, SelfCheckWelcomeActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_jiance:
				Intent intent2 = new Intent(HealthLogActivity.this, HealthDataActivity.class);
				startActivity(intent2);
				break;
			case R.id.iv_zhidao:

				Intent intents = new Intent(HealthLogActivity.this, HealthGuideTimeLine.class);
				startActivity(intents);
				break;

			case R.id.iv_food_diary:

				Intent iiidd = new Intent(HealthLogActivity.this, HealthLogContentActivity.class);
				// HealthLogContentActivity receives the extra "firstShowstype" with the same text
				// as its value.
				iiidd.putExtra("firstShowstype", "firstShowstype");
				startActivity(iiidd);
				break;

			}
		}
	}

	/**
	 * 
	 * 获取数据
	 */
	@Override
	protected void getData() {
		// The loading dialog is created on every call but shown only on the first load of each
		// day. "show_load_state" stores today's date, so a second call on the same day skips
		// show() but still dismisses the dialog later.
		fullDialog = new FullScreenDialog(this, R.style.Dialog_Fullscreen, R.drawable.log_loading);
		if (!format.format(new Date()).equals(SettingUtils.getSharedPreferences(this, "show_load_state", ""))) {
			fullDialog.show();
			SettingUtils.setEditor(this, "show_load_state", format.format(new Date()));

		}

		String userId = SettingUtils.getSharedPreferences(this, "userId", "");
		Request req = new Request("http://api.example/App_Engine/healthblog/queryHealthblogList.action")
				.setMethod(HttpMethod.Post).addParam("userId", userId);
		// With a stored hmId the request targets that plan. Without one, loadMoreLog is switched
		// on, and initViewPager then adds tabs for the days after the plan's end.
		if (!TextUtils.isEmpty(DataCenter.get().getHmId())) {
			req.addParam("hmId", DataCenter.get().getHmId());
		} else {
			DataCenter.get().setLoadMoreLog(true);
		}
		showLoading();
		asyncExcutor.execute(client, req, HealthBlogSum.class, new HttpModelHandler<HealthBlogSum>() {
			@Override
			protected void onSuccess(HealthBlogSum data, Response res) {
				// Cleared first so that a response without logs leaves no stale blog behind; it is
				// set again only when logs exist.
				MyApplication.getInstance().setBlog(null);
				// With no hmId, the plan start is stored in DataCenter; a parse failure only
				// prints the trace. Otherwise hmId is reset to empty, so the next call falls into
				// the no-hmId path.
				if (TextUtils.isEmpty(DataCenter.get().getHmId()) && data != null) {
					try {
						DataCenter.get().setBeginDate(format.parse(data.getCurrentHealthPlanStartTime()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					DataCenter.get().setHmId("");
				}
				hideLoading();
				// 关闭全屏显示的开场页面
				fullDialog.dismiss();
				if (data != null) {
					// Only the literal text "null" maps to 0; any other value goes to
					// Integer.parseInt and must be a decimal integer.
					DataCenter.get()
							.setHmStatus("null".equals(data.getHmStatus()) ? 0 : Integer.parseInt(data.getHmStatus()));
					// 判断是否有日志
					if (data.getIsExistHealthBlog() == 2) {
						ll_prompt.setVisibility(View.VISIBLE);
						mIndicator.setVisibility(View.GONE);
						mViewPager.setVisibility(View.GONE);
						iv_food_diary.setImageResource(R.drawable.ico_food_diary_notitle);
						data.setIsExistHealthBlog(2);
					} else {
						ll_prompt.setVisibility(View.GONE);
						mIndicator.setVisibility(View.VISIBLE);
						mViewPager.setVisibility(View.VISIBLE);
						beginDate = data.getCurrentHealthPlanStartTime();
						endDate = data.getCurrentHealthPlanEndTime();
						allDate = format.format(new Date());
						sum = data;

						// 获取的日志列表
						healthBlogs = data.getHealthBlogList();

						MyApplication.getInstance().setBlog(data);
						// 通知指示灯
						if (data.getIsExistHealthBlog() == 2) {
							mainActivity.setIvLeft(0);
						} else {
							mainActivity.setIvLeft(1);
						}
						// 判断集合是否有数据
						if (healthBlogs.size() == 0) {
							ll_prompt.setVisibility(View.VISIBLE);
							mIndicator.setVisibility(View.GONE);
							mViewPager.setVisibility(View.GONE);
							iv_food_diary.setImageResource(R.drawable.ico_food_diary_notitle);
						} else {
							// Builds the tabs, then jumps to today's tab; if today has no tab,
							// selectPageItem lands on position 0.
							initViewPager();
							selectPageItem(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

							int iHmStatus = "null".equals(data.getHmStatus()) ? 0 : Integer.parseInt(data
									.getHmStatus());

							int iPlanStatus = "null".equals(data.getPlanStatus()) ? 0 : Integer.parseInt(data
									.getPlanStatus());

							int timeLen = "null".equals(data.getTimeLength()) ? 0 : Integer.parseInt(data
									.getTimeLength());

							MyWindow mw = new MyWindow(HealthLogActivity.this);
							mw.setTitle("温馨提示");
							mw.setNegativeButton("我知道啦", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mw.dismiss();
								}
							});
							// The "show_all_finish_state" flag is set to true the first time plan
							// status 3 or 4 is seen. After that the tip never appears again on
							// this device, whatever later responses say.
							if (!SettingUtils.getSharedPreferences(HealthLogActivity.this,
									"show_all_finish_state", false)) {
								if (iPlanStatus == 3) {
									SettingUtils.setEditor(HealthLogActivity.this, "show_all_finish_state",
											true);
									// The time length replaces the literal "%d" text in the
									// resource, for example 30 turns "%d" into "30".
									mw.setMessage(getResources().getString(R.string.log_finish_msg).replace("%d",
											timeLen + ""));
									mw.show();
								} else if (iPlanStatus == 4) {
									SettingUtils.setEditor(HealthLogActivity.this, "show_all_finish_state",
											true);
									mw.setMessage(getResources().getString(R.string.log_finish_hand_msg));
									mw.show();

								}
							}
						}

						int hmStatus = "null".equals(data.getHmStatus()) ? 0 : Integer.parseInt(data.getHmStatus());
						// 显示昨天是否记录日志完毕
						if (getYesTodayState() == 1 && hmStatus < 8) {

							fullDialog = new FullScreenDialog(HealthLogActivity.this, R.style.Dialog_Fullscreen,
									R.drawable.log_nofinish);
							if (!format.format(cl.getTime()).equals(
									SettingUtils.getSharedPreferences(HealthLogActivity.this,
											"show_finish_state", ""))) {
								fullDialog.show();
								isYestorydayFinish = false;
								SettingUtils.setEditor(HealthLogActivity.this, "show_finish_state",
										format.format(cl.getTime()));
							}
						}
						if (getYesTodayState() == 4 && hmStatus < 8) {
							fullDialog = new FullScreenDialog(HealthLogActivity.this, R.style.Dialog_Fullscreen,
									R.drawable.log_finish);
							if (!format.format(cl.getTime()).equals(
									SettingUtils.getSharedPreferences(HealthLogActivity.this,
											"show_finish_state", ""))) {
								fullDialog.show();
								isYestorydayFinish = true;
								SettingUtils.setEditor(HealthLogActivity.this, "show_finish_state",
										format.format(cl.getTime()));

							}
						}
						// The listener attaches to whichever dialog fullDialog holds now; if
						// neither state matched, that is still the loading dialog created at the
						// start of getData.
						fullDialog.setOnConfirmListener(new FullScreenDialog.OnConfirmListener() {
							@Override
							public void finish() {
								if (!isYestorydayFinish) {
									Intent intent = new Intent(HealthLogActivity.this, HealthLogContentActivity.class);
									// Passes yesterday's blog, which is null when yesterday has no
									// entry.
									intent.putExtra("healthBlog", getYesTodayBlog());
									startActivity(intent);
								} else {
									selectPageItem(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
								}
								fullDialog.dismiss();
							}
						});
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res, int status) {
				// The loading dialog is dismissed even if it was never shown today.
				hideLoading();
				fullDialog.dismiss();
				showInfo("网络不佳，请稍后重试");
			}
		});
	}

	/**
	 * 
	 * 是否显示查看详情
	 */
	private void findViewByIdVisiblity() {// 判断是否有新的资讯

		String userId = SettingUtils.getSharedPreferences(HealthLogActivity.this, "userId", "");
		// Requests the first page of 10 pushes for this user, filtered by today's date.
		Request req = new Request("http://api.example/App_Engine/push/userPushInfoQuery.action")
				.setMethod(HttpMethod.Post).addParam("currPage", "1").addParam("onePageSum", "10")
				.addParam("receiverUserId", userId)
				.addParam("pushTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		LogUtil.e(TAG, "req:" + req.toString());
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				String jsonStr = res.getString();
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					// 返回状态
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					// The list is filled only for status 0 with a non-null data field; anything
					// else leaves it as it was.
					if (statusCode == 0 && data != null) {
						if (lv_info != null) {
							lv_info.setVisibility(View.VISIBLE);
							// 解析数据
							itemList = JSON.parseArray(data, ConsultListTypeBean.class);
							adapter = new HealthInfoListAdapter(HealthLogActivity.this, itemList);
							lv_info.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parant, View view, int position, long id) {

									Bundle bundle = new Bundle();
									bundle.putSerializable("consultListTypeBean", (Serializable) itemList.get(position));
									bundle.putBoolean("ifClick", true);
									// Relies on each row's tag being a
									// HealthInfoListAdapter.ViewHolder; the clicked row is
									// restyled after the detail activity is started.
									viewHolder = (HealthInfoListAdapter.ViewHolder) view.getTag();
									startActivity(new Intent(HealthLogActivity.this, ConsultListTypeIdActivity.class)
											.putExtra("bundle", bundle));
									viewHolder.bgLoglist.setBackgroundResource(R.drawable.bg_log_list_down);
									viewHolder.tv_type.setBackgroundResource(R.drawable.tv_style);
								}
							});
						}
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {

			}
		});

	}

	/**
	 * 得到当天的状态，当天没有日志时返回2
	 * 
	 * @return int
	 */
	public int getTodayState() {
		// Returns the state of the first blog whose trimmed time equals today's yyyy-MM-dd, or 2
		// when no blog matches.
		int i;
		for (HealthBlog healthBlog : healthBlogs) {
			if (healthBlog.getTime().trim().equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
				i = healthBlog.getState();
				return i;
			}
		}
		return 2;
	}

	/**
	 * 得到昨天的状态，昨天没有日志时返回2
	 * 
	 * @return int
	 */
	private int getYesTodayState() {
		// Same scan as getTodayState, but against cl (yesterday); getData checks the result
		// against 1 and 4.
		int i;
		for (HealthBlog healthBlog : healthBlogs) {
			if (healthBlog.getTime().trim().equals(new SimpleDateFormat("yyyy-MM-dd").format(cl.getTime()))) {
				i = healthBlog.getState();
				return i;
			}
		}
		return 2;
	}

	/**
	 * 得到昨天的日志，没有时返回null
	 * 
	 * @return HealthBlog
	 */
	private HealthBlog getYesTodayBlog() {
		// Returns the first match for yesterday's date, scanning in list order.
		HealthBlog healthBlog = null;
		for (HealthBlog blog : healthBlogs) {
			if (blog.getTime().trim().equals(new SimpleDateFormat("yyyy-MM-dd").format(cl.getTime()))) {
				healthBlog = blog;
				return healthBlog;
			}
		}
		return null;
	}

	/**
	 * 更新上面的导航条
	 */
	@SuppressLint("SimpleDateFormat")
	private void initViewPager() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date bDate = new Date();
		Date eDate = new Date();
		Date aDate = new Date();
		HealthLogDetailFragment fragment = null;
		// If any date fails to parse, its variable keeps the current time set above.
		try {
			bDate = sdf.parse(beginDate);
			eDate = sdf.parse(endDate);
			aDate = sdf.parse(allDate);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 判断结束时间是否早于今天
		boolean ifFirst = false;
		try {
			// The end date parses to midnight, so this is true from the first moment of the end
			// day onward. For example, end day E checked at E 09:00 gives true.
			ifFirst = format.parse(endDate).before(new Date());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Dates from plan start to plan end, inclusive. Tab i pairs blog i with title
		// logDates.get(i), so there must be no more blogs than plan days.
		final List<Date> logDates = findDates(bDate, eDate);
		List<Date> afterDates = new ArrayList<Date>();
		for (int i = 0; i < healthBlogs.size(); i++) {
			fragment = HealthLogDetailFragment.newInstance(healthBlogs.get(i), healthBlogs.get(i).getTime(), true);
			mTabContents.add(fragment);

			mtimes.add(sdf.format(logDates.get(i)));
		}
		// Adds empty tabs for each day after the plan end up to today; eDate itself is skipped
		// because findDates always puts its begin date first. For example, end E and today E+2
		// gives [E, E+1, E+2], which adds two tabs.
		if (ifFirst && DataCenter.get().isLoadMoreLog()) {
			afterDates = findDates(eDate, aDate);
			for (int i = 0; i < afterDates.size(); i++) {
				if (!afterDates.get(i).equals(eDate)) {
					fragment = HealthLogDetailFragment.newInstance(null, sdf.format(afterDates.get(i)), false);
					mTabContents.add(fragment);

					mtimes.add(sdf.format(afterDates.get(i)));
				}
			}
		}
		if ("2".equals(sum.getPlanStatus())) {
			// Begins at the current time, not midnight. For example, now D 10:00 and end D+2 00:00
			// gives [D, D+1, D+2], all at 10:00. Index 0 is skipped, so tabs D+1 and D+2 are
			// added, and their titles use only the date part.
			List<Date> endDates = findDates(new Date(), eDate);
			for (int i = 0; i < endDates.size(); i++) {
				if (i != 0) {
					fragment = HealthLogDetailFragment.newInstance(null, sdf.format(endDates.get(i)), true);
					mTabContents.add(fragment);

					mtimes.add(sdf.format(endDates.get(i)));
				}
			}
		}

		final List<Date> tempDates = afterDates;
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public CharSequence getPageTitle(int position) {

				// Takes the position modulo the plan-day count plus after-day count. For example,
				// with 5 plan days and 2 after days, positions 0 to 6 map to themselves and
				// position 7 maps to title 0.
				return mtimes.get(position % (logDates.size() + tempDates.size()));
			}

			@Override
			public int getCount() {
				return mTabContents.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabContents.get(position);
			}
		};
		mIndicator.setVisibility(View.VISIBLE);
		// The adapter must be attached before the indicator is bound to the pager, because the
		// indicator reads titles and count from it.
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
	}

	/**
	 * 选择指定的标签
	 * 
	 * @param date
	 */
	public void selectPageItem(String date) {
		// Takes the first tab whose trimmed title equals the trimmed date; with no match it stays
		// at 0, and false switches off the scroll animation.
		int position = 0;
		for (int i = 0; i < mtimes.size(); i++) {

			if (date.trim().equals(mtimes.get(i).trim())) {
				position = i;
				break;
			}
		}
		mViewPager.setCurrentItem(position, false);
	}

	@Override
	protected int loadView() {
		return R.layout.fragment_health_log;
	}

	@Override
	public void onKeyEv(View keyView) {
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		unregisterReceiver(rReceiver);
		// Pairs with registerRefreshBrocastReceiver, which findViews calls.
		mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 查找时间段
	 * 
	 * @param dBegin
	 * @param dEnd
	 * @return List<Date>
	 */
	public static List<Date> findDates(Date dBegin, Date dEnd) {
		// The list always starts with dBegin itself, then steps one day at a time while dEnd is
		// still after the current day. For example, D to D+2 at midnight gives [D, D+1, D+2]. When
		// dEnd is not after dBegin, the list holds dBegin alone.
		List<Date> lDate = new ArrayList<Date>();
		lDate.add(dBegin);
		Calendar calBegin = Calendar.getInstance();
		// 使用给定的 Date 设置此 Calendar 的时间
		calBegin.setTime(dBegin);
		Calendar calEnd = Calendar.getInstance();
		// 使用给定的 Date 设置此 Calendar 的时间
		calEnd.setTime(dEnd);
		// 测试此日期是否在指定日期之后
		while (dEnd.after(calBegin.getTime())) {
			// 根据日历的规则，为给定的日历字段添加或减去指定的时间量
			calBegin.add(Calendar.DAY_OF_MONTH, 1);
			lDate.add(calBegin.getTime());
		}
		return lDate;
	}

	/**
	 * 本地广播接受者
	 */
	private class LocalBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i("HealthLogActivity", "本地要求显示红点广播");
			// "6" hides badges and "7" shows them; when no tabs exist, the activity's own badge on
			// iv_zhidao is toggled instead of each fragment's.
			String number = intent.getStringExtra("number");
			if ("6".equals(number)) {
				int sp = SettingUtils.getSharedPreferences(getApplicationContext(), "TIPGUIDE", 0);
				LogUtil.i("HealthLogActivity", "去掉健康指导红点" + sp);
				if (mTabContents.size() < 1) {
					badgeView.hide();
				} else {
					for (int i = 0; i < mTabContents.size(); i++) {
						// Every entry added in initViewPager is a HealthLogDetailFragment, so this
						// cast holds for all tabs.
						HealthLogDetailFragment fragment = (HealthLogDetailFragment) mTabContents.get(i);
						if (fragment != null)
							fragment.hideBadge();
					}
				}

			} else if ("7".equals(number)) {
				LogUtil.i("HealthLogActivity", "展示红点" + mTabContents.size());
				if (mTabContents.size() < 1) {
					badgeView.show();
				} else {
					for (int i = 0; i < mTabContents.size(); i++) {
						HealthLogDetailFragment fragment = (HealthLogDetailFragment) mTabContents.get(i);
						if (fragment != null)
							fragment.showBadge();
					}
				}

			}

		}
	}

	/**
	 * 广播接收者用于切换到指定日期的标签
	 */
	private class Mreceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String dateString = intent.getStringExtra("date");
			// Broadcasts without a "date" extra are ignored.
			if ("change_date".equals(action) && dateString != null) {
				selectPageItem(dateString);
			}
		}
	}

	/**
	 * 广播接收者用于去刷新健康日志数据
	 */
	private class RefreshDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("load_health_data".equals(action)) {
				// Reruns the whole load, including the once-per-day loading dialog check.
				getData();
			}
		}
	}

	/**
	 * 注册本地广播监听
	 */
	private void registerRefreshBrocastReceiver() {
		// Registered on LocalBroadcastManager, so it only receives "SHOWTIP" broadcasts sent from
		// inside this app's process.
		IntentFilter mIntentFilter = new IntentFilter("SHOWTIP");
		mLocalBroadcastReceiver = new LocalBroadcastReceiver();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, mIntentFilter);
	}

}
