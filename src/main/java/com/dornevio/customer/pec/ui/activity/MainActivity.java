package com.dornevio.customer.pec.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Tips;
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
import com.dornevio.customer.pec.ui.activity.interaction.ZixunActivity;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.ViewUtils;
import com.dornevio.customer.pec.view.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
public class MainActivity extends FragmentActivity {
	private ImageView iv_left;
	private ImageView iv_rights;
	public static Activity fa;

	private TextView top_title;
	TabHost tabHost = null;
	LocalActivityManager manager = null;
	private int backClickTime;
	private BadgeView rightBadgeView; // 右上角 advisory badge
	private BadgeView dpBadgeView; // 医患互动Tab badge
	private BadgeView infoBadgeView; // 健康资讯Tab badge
	private LinearLayout ll_top;
	private boolean showPageTwo = false;// 通知我的健康进入了第二页
	private boolean showPageThree = false;
	TextView tvTab1;
	TextView tvTab2;
	TextView tvTab3;
	TextView tvTab4;
	TextView tvTab5;

	private boolean isShowDp;
	private static final int REQUEST_CODE = 100;

	// 资讯广播
	private IntentFilter mIntentFilter;
	private LocalBroadcastManager mLocalBroadcastManager;
	private LocalBroadcastReceiver mLocalBroadcastReceiver;
	DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fa = this;

		// -----umeng
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		// 开始运动
		Intent intent = new Intent("com.dornevio.customer.pec.service.StepService");
		startService(intent);
		setContentView(R.layout.activity_main);

		showPageTwo = getIntent().getBooleanExtra("showPageTwo", false);// 通知我的健康进入了第二页
		showPageThree = getIntent().getBooleanExtra("showPageThree", false);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		top_title = (TextView) findViewById(R.id.top_title);

		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_rights = (ImageView) findViewById(R.id.iv_rights);

		// 右上角 显示是否有医患互动消息
		rightBadgeView = new BadgeView(this, iv_rights);
		rightBadgeView.setBadgeMargin(4, 4);

		rightBadgeView.setText("");
		rightBadgeView.setHeight((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, this)); // 改变高度
		rightBadgeView.setWidth((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, this)); // 改变宽度
		
		// 诊询 右上角按钮
		iv_rights.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MainActivity.this, ZixunActivity.class), REQUEST_CODE);

			}
		});
		// 左上角按钮，打开日历
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MainActivity.this, RobotoCalendarsActivity.class), REQUEST_CODE);

			}
		});

		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);

		tabHost = (TabHost) findViewById(R.id.tabhost);

		tabHost.setup();
		tabHost.setup(manager);

		Intent i1 = new Intent(this, HealthLogActivity.class);
		i1.setAction("1");

		Intent i2 = new Intent(this, IntelligentNavigationActivity.class);
		i2.setAction("2");
		
		Intent i3 = new Intent(this, DoctorPatientInteractActivity.class);
		i3.setAction("3");
		
		Intent i4 = new Intent(this, HealthInformationActivity.class);
		i4.setAction("4");
		
		Intent i5 = new Intent(this, PersonalCenterActivity.class);
		i5.setAction("5");
		
		// 加载tab布局
		RelativeLayout tabIndicator1 = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tabwidget, null);
		tvTab1 = (TextView) tabIndicator1.findViewById(R.id.tv_title);
		tvTab1.setText("健康管理");
		tvTab1.setTextColor(getResources().getColor(R.color.tab_title));
		tvTab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ico_health_manage, 0, 0);
		
		RelativeLayout tabIndicator2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabwidget, null);
		tvTab2 = (TextView) tabIndicator2.findViewById(R.id.tv_title);
		tvTab2.setText("智能导诊");
		tvTab2.setTextColor(getResources().getColor(R.color.tab_title));
		tvTab2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ico_health_guide, 0, 0);
		
		RelativeLayout tabIndicator3 = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tabwidget, null);
		tvTab3 = (TextView) tabIndicator3.findViewById(R.id.tv_title);
		tvTab3.setText("医患互动");
		tvTab3.setTextColor(getResources().getColor(R.color.tab_title));
		tvTab3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_health_interact, 0, 0);
		// tab上角的badge
		dpBadgeView = new BadgeView(this, tvTab3);
		dpBadgeView.setBadgeMargin(2, 2);
		dpBadgeView.setText("");
		dpBadgeView.setHeight((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, this)); // 改变高度
		dpBadgeView.setWidth((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, this)); // 改变宽度

		RelativeLayout tabIndicator4 = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tabwidget, null);
		tvTab4 = (TextView) tabIndicator4.findViewById(R.id.tv_title);
		tvTab4.setText("健康资讯");
		tvTab4.setTextColor(getResources().getColor(R.color.tab_title));
		tvTab4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_health_information, 0, 0);
		// infobadge
		infoBadgeView = new BadgeView(this, tvTab4);
		infoBadgeView.setBadgeMargin(2, 2);
		infoBadgeView.setText("");
		infoBadgeView.setHeight((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, this)); // 改变高度
		infoBadgeView.setWidth((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, this)); // 改变宽度

		RelativeLayout tabIndicator5 = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tabwidget, null);
		tvTab5 = (TextView) tabIndicator5.findViewById(R.id.tv_title);
		tvTab5.setText("个人中心");
		tvTab5.setTextColor(getResources().getColor(R.color.tab_title));
		tvTab5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_health_center, 0, 0);
		
		// 将布局加载到tabhost中
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator(tabIndicator1).setContent(i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator(tabIndicator2).setContent(i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("C").setIndicator(tabIndicator3).setContent(i3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("D").setIndicator(tabIndicator4).setContent(i4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("E").setIndicator(tabIndicator5).setContent(i5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		// 改变字体默认颜色
		tvTab1.setTextColor(getResources().getColor(R.color.tab_title));
		tvTab2.setTextColor(getResources().getColor(R.color.tv_font_black));
		tvTab3.setTextColor(getResources().getColor(R.color.tv_font_black));
		tvTab4.setTextColor(getResources().getColor(R.color.tv_font_black));
		tvTab5.setTextColor(getResources().getColor(R.color.tv_font_black));

		// 改变图标颜色
		tvTab1.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.ico_health_manage_down, 0, 0);
		tvTab2.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.ico_health_guide, 0, 0);
		tvTab3.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.ico_interact, 0, 0);
		tvTab4.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.ico_health_information, 0, 0);
		tvTab5.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.ico_personal_center, 0, 0);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				manager.dispatchResume();
				if ("A".equals(tabId)) {// 健康记录

					top_title.setText("健康管理");
					if(MyApplication.numbers==1){
						iv_left.setVisibility(View.VISIBLE);
					}else{
						iv_left.setVisibility(View.GONE);
					}
					iv_rights.setVisibility(View.GONE);
					rightBadgeView.hide();
					ll_top.setVisibility(View.VISIBLE);

					tvTab1.setTextColor(getResources().getColor(
							R.color.tab_title));
					tvTab2.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab3.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab4.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab5.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab1.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_manage_down, 0, 0);
					tvTab2.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_guide, 0, 0);
					tvTab3.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_interact, 0, 0);
					tvTab4.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_information, 0, 0);
					tvTab5.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_personal_center, 0, 0);

				}
				if ("B".equals(tabId)) {// 智能导诊
					top_title.setText("智能导诊");
					iv_left.setVisibility(View.GONE);
					iv_rights.setVisibility(View.GONE);
					rightBadgeView.hide();
					ll_top.setVisibility(View.VISIBLE);

					tvTab1.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab2.setTextColor(getResources().getColor(
							R.color.tab_title));
					tvTab3.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab4.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab5.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab1.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_manage, 0, 0);
					tvTab2.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_guide_down, 0, 0);
					tvTab3.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_interact, 0, 0);
					tvTab4.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_information, 0, 0);
					tvTab5.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_personal_center, 0, 0);

				}
				
				if ("C".equals(tabId)) {// 医患互动

					top_title.setText("医患互动");
					iv_left.setVisibility(View.GONE);
					iv_rights.setVisibility(View.VISIBLE);
					if (isShowDp) {
						rightBadgeView.show();
					}
					ll_top.setVisibility(View.VISIBLE);

					tvTab1.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab2.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab3.setTextColor(getResources().getColor(
							R.color.tab_title));
					tvTab4.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab5.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab1.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_manage, 0, 0);
					tvTab2.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_guide, 0, 0);
					tvTab3.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_interact_down, 0, 0);
					tvTab4.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_information, 0, 0);
					tvTab5.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_personal_center, 0, 0);

				}
				if ("D".equals(tabId)) { // 健康资讯

					top_title.setText("健康资讯");
					iv_left.setVisibility(View.GONE);
					iv_rights.setVisibility(View.GONE);
					rightBadgeView.hide();
					ll_top.setVisibility(View.GONE);

					tvTab1.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab2.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab3.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab4.setTextColor(getResources().getColor(
							R.color.tab_title));
					tvTab5.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab1.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_manage, 0, 0);
					tvTab2.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_guide, 0, 0);
					tvTab3.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_interact, 0, 0);
					tvTab4.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_information_down, 0, 0);
					tvTab5.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_personal_center, 0, 0);
				}

				if ("E".equals(tabId)) { // 个人中心

					top_title.setText("个人中心");
					iv_left.setVisibility(View.GONE);
					iv_rights.setVisibility(View.GONE);
					rightBadgeView.hide();
					ll_top.setVisibility(View.VISIBLE);

					tvTab1.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab2.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab3.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab4.setTextColor(getResources().getColor(
							R.color.tv_font_black));
					tvTab5.setTextColor(getResources().getColor(
							R.color.tab_title));
					tvTab1.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_manage, 0, 0);
					tvTab2.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_guide, 0, 0);
					tvTab3.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_interact, 0, 0);
					tvTab4.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_health_information, 0, 0);
					tvTab5.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ico_personal_center_down, 0, 0);
				}
			}
		});
		// 获取tips
		getTipData();

		registerLocalBroadcastReceiver();// 注册资讯广播
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
		MobclickAgent.onResume(this); // umeng
		int flag=getIntent().getIntExtra("flag", 0);
		if(flag==101){
			if (MyApplication.getInstance().isGo()&&!showPageTwo) {
				tabHost.setCurrentTabByTag("C");
				MyApplication.getInstance().setGo(false);
			}
		}
		if(flag==102){
			if (MyApplication.getInstance().isGoInfor()&&!showPageTwo) {
				tabHost.setCurrentTabByTag("D");
				MyApplication.getInstance().setGoInfor(false);
			}
		}
		if(flag==103){
			if (MyApplication.getInstance().isGoLog()&&!showPageTwo) {
				boolean isLastLog = getIntent().getBooleanExtra("isLastLog", false);// 是否要显示最新的健康记录
				boolean fromGuide = getIntent().getBooleanExtra("fromGuide", false);
				if (fromGuide&&isLastLog) {
					DataCenter.get().setLoadMoreLog(true);
				}
				if (fromGuide&&!isLastLog) {
					DataCenter.get().setLoadMoreLog(false);
				}
				if(isLastLog){
					iv_left.setVisibility(View.VISIBLE);
				}else{
					iv_left.setVisibility(View.GONE);
				}
				MyApplication.getInstance().setGoLog(false);
				tabHost.setCurrentTabByTag("A");
				MyApplication.getInstance().setGoLog(false);
				String selectedDate=format.format(new Date());
				Intent i = new Intent("change_date");
				i.putExtra("date", selectedDate);
				sendBroadcast(i);
			}
		}
		if (showPageTwo) {// 通知我的健康进入了第二页
			tabHost.setCurrentTabByTag("B");
			showPageTwo = false;
		}
		if (showPageThree) {
			tabHost.setCurrentTabByTag("C");
			showPageThree = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
		MobclickAgent.onPause(this); // umeng
	}

	public void offTabHostSetCurrent(){
        Field field;
        try {
            field = tabHost.getClass().getDeclaredField("mCurrentTab");
            field.setAccessible(true);
            field.setInt(tabHost, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	// 再按退出
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (backClickTime == 1) {
				finish();
				backClickTime = 0;
			}
			if (backClickTime == 1) {
				backClickTime = 0;
			} else {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				backClickTime++;
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						backClickTime = 0;
					}
				}, 5000);
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	 
	// 根据传入标志控制健康记录界面左上角按钮是否可见
	public void setIvLeft(int visibility){
		if (!MyApplication.ifFrister) {
			MyApplication.numbers=visibility;
			int visible=MyApplication.numbers==1?View.VISIBLE:View.GONE;
			iv_left.setVisibility(visible);
			MyApplication.ifFrister=true;
		}
		if(visibility==-1){
			iv_left.setVisibility(View.GONE);
		}
	}
	
	// 获取最新提示数据
	public void getTipData() {
		CustomHttpClient client = CustomHttpClient.getInstance(this);
		String userId = SettingUtils.getSharedPreferences(MainActivity.this,
				"userId", "");

		Request req = new Request("http://api.example/app_engine/message/queryMsgCount.action").setMethod(HttpMethod.Post)
				.addParam("userId", userId).addParam("userType", "2");
		// 2.创建异步执行器
		HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
		// 4.执行请求
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				String jsonStr = res.getString();

				LogUtil.i("text", "json===" + jsonStr);

				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					int code = json.getIntValue("status");
					if (code == 0) {
						String data = json.getString("data");
						if (data != null) {
							Tips tip = JSON.parseObject(data, Tips.class);
							if (tip.getDoctorPatientAction() > 0) {
								dpBadgeView.show();
								int curTab = tabHost.getCurrentTab();
								if (curTab == 2) { //当前tab3，右上角badge同样显示
									rightBadgeView.show();
								}
								isShowDp = true;
							}
							if (tip.getHealthInformation() > 0) {
								infoBadgeView.show();
							}
							// 有回复，展示
							if (tip.getHealthGuide() > 0) {
								sendLocalBroadcast();
							}

							// 重置tip number。
							// 将对应的tip key值对应的value值存入的sharedPreferences中
							SettingUtils.setEditor(
									getApplicationContext(),
									"TIPDP", tip.getDoctorPatientAction());
							SettingUtils.setEditor(
									getApplicationContext(),
									"TIPINFO", tip.getHealthInformation());
							SettingUtils.setEditor(
									getApplicationContext(),
									"TIPGUIDE", tip.getHealthGuide());
						}
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				HttpExceptionHandler handler = new HttpExceptionHandler() {

					@Override
					protected void onServerException(
							HttpServerException exception,
							HttpServerException.ServerException errorType, HttpStatus status) {
						LogUtil.e("Main", "onServerException");
					}

					@Override
					protected void onNetException(HttpNetException exception,
							HttpNetException.NetException errorType) {
						LogUtil.e("Main", "onNetException");
						if (errorType == HttpNetException.NetException.NetworkError
								|| errorType == HttpNetException.NetException.UnReachable
								|| errorType == HttpNetException.NetException.NetworkDisabled) {
						}
					}

					@Override
					protected void onInfoException(int statusCode) {
						LogUtil.e("Main", "onInfoException--statusCode"
								+ statusCode);
					}

					@Override
					protected void onClientException(
							HttpClientException exception,
							HttpClientException.ClientException erroyType) {
						LogUtil.e("Main", "onClientException");
					}
				};
				handler.handleException(e);
			}
		});
	}

	

	// ******************************************************************
	// 本地广播
	// ******************************************************************
	private void registerLocalBroadcastReceiver() {
		mIntentFilter = new IntentFilter("SHOWTIP");
		mLocalBroadcastReceiver = new LocalBroadcastReceiver();
		mLocalBroadcastManager = LocalBroadcastManager
				.getInstance(MainActivity.this);
		mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver,
				mIntentFilter);
	}

	private void sendLocalBroadcast() {
		Intent mIntent = new Intent("SHOWTIP");
		mIntent.putExtra("number", "7");
		mLocalBroadcastManager.sendBroadcast(mIntent);
	}

	private void unRegisterLocalBroadcastReceiver() {
		if (mLocalBroadcastManager != null && mLocalBroadcastReceiver != null) {
			mLocalBroadcastManager
					.unregisterReceiver(mLocalBroadcastReceiver);
		}
	}

	private void sendLocalBroadcast(String type) {
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
				.getInstance(MainActivity.this);
		Intent mIntent = new Intent("SHOWTIP");
		mIntent.putExtra("number", type);
		mLocalBroadcastManager.sendBroadcast(mIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
		unRegisterLocalBroadcastReceiver();
	}

	public class LocalBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String number = intent.getStringExtra("number");
			LogUtil.i("Main", "收到本地广播 number=" + number);

			if ("0".equals(number)) { // 0,医患互动消息已读，去掉右上角forward
				LogUtil.i("MainActivity", "收到推送，type0,要求清除红点");
				
				int dp = SettingUtils.getSharedPreferences(context,
						"TIPDP", 0);
				SettingUtils.setEditor(getApplicationContext(),
						"TIPDP", --dp);
				dpBadgeView.hide();
				rightBadgeView.hide();
				isShowDp = false;

			} else if ("1".equals(number)) { // 1,已读了全部健康资讯，
				infoBadgeView.hide();
				LogUtil.i("Main", "隐藏咨询红点");
			} else if ("2".equals(number)) {

			} else if ("3".equals(number)) { // 3,收到医生通知，展示医患互动badge
				// 1.保存在sharedperference,重置tips number，isShow
				LogUtil.i("MainActivity", "收到推送，type3,要求展示红点");
				
				int dp = SettingUtils.getSharedPreferences(context,
						"TIPDP", 0);
				SettingUtils.setEditor(getApplicationContext(),
						"TIPDP", ++dp);

				// 2.展示tab-badge红点
				dpBadgeView.show();

				int curTab = tabHost.getCurrentTab();
				if (curTab == 2) { //当前tab3，右上角badge同样显示
					rightBadgeView.show();
				}
				isShowDp = true;
			} else if ("4".equals(number)) {// 展示健康资讯badge

				infoBadgeView.show();
			}
		}
	}
}
