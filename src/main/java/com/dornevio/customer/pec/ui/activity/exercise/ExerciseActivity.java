/*
 * Shows a seven-day activity screen: tile 7 is the day passed in the intent and is drawn in a
 * scroll view with a step ring, distance and calories, while tiles 1 to 6 are the six days before
 * it, each an ExerciseFragment kept in one container and shown one at a time. The upload button
 * takes one of two paths chosen by the stored "mydevices" setting. With 1, today's phone step
 * count is saved to the local step table and every stored record is posted to the pedometer
 * server. Otherwise the band SDK syncs the device, the last week of daily sums is fetched from its
 * web API, and each day is posted to the same server. Live steps come from StepService through a
 * callback that posts to a Handler, so those view updates run on the main thread; getData relies
 * on fields set by findViews (date, sdf, height, weight and the tile views).
 */
package com.dornevio.customer.pec.ui.activity.exercise;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evlera.android.sdk.BongManager;
import cn.evlera.android.sdk.model.http.auth.AuthError;
import cn.evlera.android.sdk.model.http.auth.AuthInfo;
import cn.evlera.android.sdk.model.http.auth.AuthUiListener;
import cn.evlera.android.sdk.model.http.data.DataSyncError;
import cn.evlera.android.sdk.model.http.data.DataSyncState;
import cn.evlera.android.sdk.model.http.data.DataSyncUiListener;
import cn.evlera.android.sdk.utils.DialogUtil;

import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.bean.StepInfo;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.database.StepDBTask;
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
import com.dornevio.customer.pec.service.StepService;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.exercise.ExerciseFragment;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.pedometer.StepDataUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.CircleBar;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class ExerciseActivity extends BaseActivity {
	
	private TextView 		txt_title;
	private ImageView 	btn_return;
	private TextView    txt_right;
	private ProgressBar pb_loading;
	
	private LinearLayout week1_ll;
	private LinearLayout week2_ll;
	private LinearLayout week3_ll;
	private LinearLayout week4_ll;
	private LinearLayout week5_ll;
	private LinearLayout week6_ll;
	private LinearLayout week7_ll;
	
	private ScrollView 		mScrollView;
	
	private CircleBar mCircleBar;
	private ImageView mSetting;
	private FrameLayout mContainer;
	/**
	 * Two-decimal formatter shared by every distance shown or uploaded from the local step count,
	 * e.g. 1.2345 becomes "1.23".
	 */
	DecimalFormat df;
	private FragmentManager fragmentManager;
	/**
	 * Holds ef1..ef6 in that order once getData has run, so tile n (1 to 6) maps to index n-1; it
	 * is empty before then.
	 */
	private List<ExerciseFragment> mTabFragment;
	/**
	 * Three views per tile, appended in tile order, which clickdate addresses by index arithmetic.
	 */
	private List<TextView> texts;
	
	private ImageView data_upload;
	
	
	/**
	 * The currently highlighted tile; 7 is the day from the intent, shown in the scroll view
	 * rather than as a fragment, and is the starting selection.
	 */
	private int currentPage=7;
	private HttpAsyncExcutor asyncExcutor;
	private CustomHttpClient client;
	private ProgressDialog syncProgressDialog;
	private String userid;
	private String token;
	/**
	 * Set by getBongData from the band API response and read by commitData on the same background
	 * thread.
	 */
	private JSONArray array;
	private SimpleDateFormat sdf;
	
	/**
	 * date is the displayed day from the intent; mdate is today's date, under which the local
	 * upload stores the phone's step count.
	 */
	private String date,mdate;
	private float distance;
	private float calorie;
	private int height;
	private int steps;
	
	/**
	 * Read from the "userId" setting; distinct from userid, which holds the band account id
	 * returned by authorization.
	 */
	private String uid;
	private int weight;
	
	private TextView step_aim_tv;
	private TextView distance_tv;
	private TextView calorie_tv;
	
	private TextView week1_top_tv,week1_bottom_tv,week1_bottom_iv;
	private TextView week2_top_tv,week2_bottom_tv,week2_bottom_iv;
	private TextView week3_top_tv,week3_bottom_tv,week3_bottom_iv;
	private TextView week4_top_tv,week4_bottom_tv,week4_bottom_iv;
	private TextView week5_top_tv,week5_bottom_tv,week5_bottom_iv;
	private TextView week6_top_tv,week6_bottom_tv,week6_bottom_iv;
	private TextView week7_top_tv,week7_bottom_tv,week7_bottom_iv;
	
	
	private ExerciseFragment ef1,ef2,ef3,ef4,ef5,ef6;
	
	@Override
	protected int loadView() {
		return R.layout.activity_exercise_main;
	}

	@Override
	protected void findViews() {
		// The displayed day arrives as a yyyy-MM-dd string under the "exercise_token" extra;
		// getData parses it with sdf, and getRemoteBongData sends it as both start and end time.
		date = getIntent().getExtras().getString("exercise_token");
		
		texts = new ArrayList<TextView>();
		mTabFragment = new ArrayList<ExerciseFragment>();
		
		btn_return = (ImageView) findViewById(R.id.btn_return);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_right = (TextView) findViewById(R.id.txt_right);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		
		txt_title.setText("活动监测");
		txt_right.setText("历史记录");
		txt_right.setVisibility(View.VISIBLE);
		
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(this.getApplicationContext());
		uid = SettingUtils.getSharedPreferences(this.getApplicationContext(), "userId", "");
		Account a = AccountDBTask.getAccount(uid);
		// Any exception here, including a non-numeric value or a null account, sets both height
		// and weight to 0, and those zeros then feed every distance and calorie estimate.
		try {
		height = Integer.parseInt(a.getHeight());
		weight = Integer.parseInt(a.getWeight());
		}catch (Exception e) {
			height=0;
			weight=0;
		}
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		df = new DecimalFormat("0.00");
		mdate=sdf.format(new Date());
		
		// One dialog shared by the sync listener, getBongData and resetState; creating it here
		// means their isShowing checks always have an object to test.
		syncProgressDialog = new ProgressDialog(this);
		
		week1_ll = (LinearLayout) findViewById(R.id.exercise_week1_ll);
		week1_top_tv = (TextView) findViewById(R.id.exercise_week1_top);
		week1_bottom_tv = (TextView) findViewById(R.id.exercise_week1_bottom);
		week1_bottom_iv = (TextView) findViewById(R.id.exercise_week1_bottom_iv);
		// Each tile adds exactly three views in the order top label, day number, marker, so tile n
		// owns indices (n-1)*3 to (n-1)*3+2.
		texts.add(week1_top_tv);
		texts.add(week1_bottom_tv);
		texts.add(week1_bottom_iv);
		
		
		week2_ll = (LinearLayout) findViewById(R.id.exercise_week2_ll);
		week2_top_tv = (TextView) findViewById(R.id.exercise_week2_top);
		week2_bottom_tv = (TextView) findViewById(R.id.exercise_week2_bottom);
		week2_bottom_iv = (TextView) findViewById(R.id.exercise_week2_bottom_iv);
		texts.add(week2_top_tv);
		texts.add(week2_bottom_tv);
		texts.add(week2_bottom_iv);
		
		week3_ll = (LinearLayout) findViewById(R.id.exercise_week3_ll);
		week3_top_tv = (TextView) findViewById(R.id.exercise_week3_top);
		week3_bottom_tv = (TextView) findViewById(R.id.exercise_week3_bottom);
		week3_bottom_iv = (TextView) findViewById(R.id.exercise_week3_bottom_iv);
		texts.add(week3_top_tv);
		texts.add(week3_bottom_tv);
		texts.add(week3_bottom_iv);
		
		week4_ll = (LinearLayout) findViewById(R.id.exercise_week4_ll);
		week4_top_tv = (TextView) findViewById(R.id.exercise_week4_top);
		week4_bottom_tv = (TextView) findViewById(R.id.exercise_week4_bottom);
		week4_bottom_iv = (TextView) findViewById(R.id.exercise_week4_bottom_iv);
		texts.add(week4_top_tv);
		texts.add(week4_bottom_tv);
		texts.add(week4_bottom_iv);
		
		week5_ll = (LinearLayout) findViewById(R.id.exercise_week5_ll);
		week5_top_tv = (TextView) findViewById(R.id.exercise_week5_top);
		week5_bottom_tv = (TextView) findViewById(R.id.exercise_week5_bottom);
		week5_bottom_iv = (TextView) findViewById(R.id.exercise_week5_bottom_iv);
		texts.add(week5_top_tv);
		texts.add(week5_bottom_tv);
		texts.add(week5_bottom_iv);
		
		week6_ll = (LinearLayout) findViewById(R.id.exercise_week6_ll);
		week6_top_tv = (TextView) findViewById(R.id.exercise_week6_top);
		week6_bottom_tv = (TextView) findViewById(R.id.exercise_week6_bottom);
		week6_bottom_iv = (TextView) findViewById(R.id.exercise_week6_bottom_iv);
		texts.add(week6_top_tv);
		texts.add(week6_bottom_tv);
		texts.add(week6_bottom_iv);
		
		week7_ll = (LinearLayout) findViewById(R.id.exercise_week7_ll);
		week7_top_tv = (TextView) findViewById(R.id.exercise_week7_top);
		week7_bottom_tv = (TextView) findViewById(R.id.exercise_week7_bottom);
		week7_bottom_iv = (TextView) findViewById(R.id.exercise_week7_bottom_iv);
		texts.add(week7_top_tv);
		texts.add(week7_bottom_tv);
		texts.add(week7_bottom_iv);
		
		fragmentManager = getSupportFragmentManager();
		
		mScrollView = (ScrollView) findViewById(R.id.exercise_scroview);
		
		mCircleBar = (CircleBar) findViewById(R.id.fragment_exercise_cb);
		// The ring starts at 0% with the no-data text until getRemoteBongData or the step handler
		// fills it.
		mCircleBar.setCircleText("步数","0%","暂无数据");
		mSetting = (ImageView) findViewById(R.id.fragment_exercise_setting_iv);
		mContainer = (FrameLayout) findViewById(R.id.exercise_container);
		
		data_upload = (ImageView) findViewById(R.id.exercise_trans_upload);
		step_aim_tv = (TextView) findViewById(R.id.exercise_main_step_aim);
		distance_tv = (TextView) findViewById(R.id.fragment_exercise_kilometer_tv1);
		distance_tv.setText(df.format(0));
		calorie_tv = (TextView) findViewById(R.id.fragment_exercise_calorie_tv2);
		calorie_tv.setText("0");
	}
	
	
	
	/**
	 * Restores tile pre to white with its marker hidden and paints tile current orange with its
	 * marker shown. Example: pre 7, current 2 resets indices 18 to 20 and highlights indices 3 to
	 * 5. Both arguments must be 1 to 7 or the index falls outside texts.
	 */
	private void clickdate(int pre,int current){
		texts.get((pre-1)*3).setTextColor(getResources().getColor(R.color.white));
		texts.get((pre-1)*3+1).setTextColor(getResources().getColor(R.color.white));
		texts.get((pre-1)*3+2).setVisibility(View.INVISIBLE);
		

		texts.get((current-1)*3).setTextColor(getResources().getColor(R.color.exercise_orange));
		texts.get((current-1)*3+1).setTextColor(getResources().getColor(R.color.exercise_orange));
		texts.get((current-1)*3+2).setVisibility(View.VISIBLE);
	}
	

	/**
	 * One listener for every clickable view in the activity, dispatched by view id.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every day fragment is queued for hiding before the switch; only showFragment commits
			// the transaction, and only when the target tile is 1 to 6.
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			hideFragments(trans);
			switch(v.getId()){
			case R.id.exercise_week1_ll:
				// Passing currentPage as the previous tile lets showFragment restyle the tile
				// being left.
				showFragment(trans, currentPage, 1);
				break;
			case R.id.exercise_week2_ll:
				showFragment(trans, currentPage, 2);
				break;
			case R.id.exercise_week3_ll:
				showFragment(trans, currentPage, 3);
				break;
			case R.id.exercise_week4_ll:
				showFragment(trans, currentPage, 4);
				break;
			case R.id.exercise_week5_ll:
				showFragment(trans, currentPage, 5);
				break;
			case R.id.exercise_week6_ll:
				showFragment(trans, currentPage, 6);
				break;
			case R.id.exercise_week7_ll:
				showFragment(trans, currentPage, 7);
				break;
			case R.id.fragment_exercise_setting_iv:
				Intent intent2 = new Intent(getApplication(),
						ExerciseSettingActivity.class);
				startActivity(intent2);
				break;
			case R.id.exercise_trans_upload:
				// The device setting defaults to 1, so the phone-pedometer path runs unless
				// another device has been stored.
				int deviceid = SettingUtils.getSharedPreferences(getApplication(), "mydevices", 1);
				if(deviceid == 1){
					// The header text is swapped for the spinner here and swapped back by the
					// response callbacks in syncWeekData.
					hide(txt_right);
					show(pb_loading);
					// Today's step count and the current aim are written for mdate before the
					// upload, so the records sent include today.
					int step_aim = SettingUtils.getSharedPreferences(getApplication(), "exercise_aim_steps", 10000);
					int steps = StepDataUtils.getSteps(getApplication(),uid);
					StepInfo stepInfo = new StepInfo();
					stepInfo.setDate(mdate);
					stepInfo.setExercise_aim(step_aim);
					stepInfo.setStepcounts(steps);
					stepInfo.setUid(uid);
					StepDBTask sdb = new StepDBTask();
					sdb.addorUpdateStepInfo(stepInfo);
					syncWeekData(sdb);
				}else{
					transfer();
				}
				
				break;
			case R.id.btn_return:
				finish();
				break;
			case R.id.txt_right:
				Intent intent = new Intent(getApplication(),
						ExerciseHistoryActivity.class);
				startActivity(intent);
				break;
			}

		}

	}
	
	/**
	 * Posts every step record stored for uid to the pedometer server, one asynchronous request per
	 * record, deriving distance and calories from the stored step count with the user's height and
	 * weight.
	 */
	private void syncWeekData(StepDBTask sdb){
		List<StepInfo> list = sdb.getStepInfos(uid);
		// flag[0] becomes true once the loop reaches the last record, and any failure clears
		// flag[1]; all response handlers share this array, so a result message is shown only by
		// handlers that run after the loop has reached the last record.
		final Boolean[] flag = {false,true};
		LogUtil.d("db list size:" + list.size());
		for(int i=0;i<list.size();i++){
			if(i == list.size() -1){
				flag[0] = true;
			}
			StepInfo stepInfo = list.get(i);
			String date = stepInfo.getDate();
			LogUtil.d("upLoad " + date);
			int steps = stepInfo.getStepcounts();
			int aim = stepInfo.getExercise_aim();
			// Distance is sent as length*0.001 to two decimals, e.g. a length of 3456 becomes
			// "3.46"; calories are truncated to an int.
			float length = StepDataUtils.getDistance(steps, height);
			int calarie = (int)StepDataUtils.getCalorie(length, weight);
			Request req = new Request("http://pedometer-api.example/App_Engine/pedometer/updateBongPedometer")
			.addParam("userId", uid)
			.addParam("steps", steps + "")
			.addParam("distance",df.format(length*0.001))
			.addParam("energyConsumption", calarie+ "")
			.addParam("createTime", date)
			.addParam("content", aim + "")
			.addParam("fromWhere", "1");
			asyncExcutor.execute(client, req, new HttpResponseHandler() {
				@Override
				protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
					// Only a body status of 0 can produce the success text; any response, whatever
					// its status, restores the header text and hides the spinner.
					JSONObject json = JSONObject.parseObject(res.getString());
					int rescode = json.getIntValue("status");
					if(rescode == 0){  
						if(flag[0]){
							if(flag[1]){
								showInfo("数据上传成功");
							}else{
								showInfo(getString(R.string.network_anomaly));
							}
						}
					}
					show(txt_right);
					hide(pb_loading);
				}
				@Override
				protected void onFailure(Response res, HttpException e, int status) {
					// Clearing flag[1] makes a later successful last response report the
					// network-anomaly text instead of success.
					flag[1] = false;
					if(flag[0]){
						showInfo(getString(R.string.network_anomaly));
					}
					show(txt_right);
					hide(pb_loading);
				}
			});
		}
	}
    
    /**
     * Starts the band data sync right away when the SDK session is valid; otherwise it authorizes
     * first, and the sync is started from the authorization success callback.
     */
    private void transfer(){
    	if(BongManager.isSessionValid()){
    		BongManager.bongDataSyncnizedByUpdate(listener);
    	}else{
    		getAuth();
    	}
    }
	
	

	
	 /**
	  * Sleeps one second on the calling thread before asking the SDK to authorize; an interruption
	  * during the sleep is swallowed.
	  */
	 private void getAuth() {
	    	try {
				Thread.sleep(1000);
			} catch (Exception e1) {
			}
	    	BongManager.bongAuth(this, "active", new AuthUiListener() {
				@Override
				public void onError(AuthError error) {
					Log.e(TAG, "授权失败：");
					DialogUtil.showTips(ExerciseActivity.this, "温馨提示","授权过程中出现问题，稍后重试");
				}
				@Override
				public void onSucess(AuthInfo result) {
					Log.e(TAG, "授权成功：" + result);
					userid = result.uid;
					token = result.accessToken;
					// The band uid and token are stored under "uid" and "token", separate from the
					// "userId" key used for the uid field.
					SettingUtils.setEditor(ExerciseActivity.this, "uid", userid);
					SettingUtils.setEditor(ExerciseActivity.this, "token", token);
					BongManager.bongDataSyncnizedByUpdate(listener);
				}
				@Override
				public void onCancel() {
					Log.e(TAG, "授权取消：");
					DialogUtil.showTips(ExerciseActivity.this, "温馨提示","授权取消，您将无法继续同步数据");
				}
			});
	    }
	
	 
	 
	 /**
	  * Drives the sync dialog through the SDK's sync states and hands off to getBongData when the
	  * device sync succeeds.
	  */
	 DataSyncUiListener listener = new DataSyncUiListener() {
			@Override
			public void onError(DataSyncError error) {
				if(syncProgressDialog.isShowing()){
					syncProgressDialog.dismiss();
				}
				DialogUtil.showTips(ExerciseActivity.this, error.message, error.errorDetail);
				// Error code -107 also calls BongManager.bongRefreshMacAsync with a null listener
				// after the tips dialog is shown.
				if(error.getCode() == -107){
					BongManager.bongRefreshMacAsync(null);
				}
			}
		 @Override
			public void onStateChanged(DataSyncState state) {
				// The dialog is shown only on Scanning; Connecting and Uploading just change its
				// message.
				if(state == DataSyncState.Scanning){
					syncProgressDialog.setTitle("同步中");
					syncProgressDialog.setMessage("请触摸 Yes! 键...");
					syncProgressDialog.show();
				}else if(state == DataSyncState.Connecting){
					syncProgressDialog.setMessage("发现设备，正在同步...");
				}else if(state == DataSyncState.Uploading){
					syncProgressDialog.setMessage("同步完成，正在上传...");
				}
			}
			@Override
			public void onSucess() {
				getBongData();
			}
		};
		
		
		/**
		 * Fetches seven daily sums from the band web API on a new thread, since a blocking HTTP
		 * call may not run on the main thread; dialog and tip updates are posted back with
		 * runOnUiThread.
		 */
		private void getBongData(){
			new Thread() {
			    public void run() {
					List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("uid", BongManager.getUid()));
					params.add(new BasicNameValuePair("access_token", BongManager.getAccessToken()));
					String param = URLEncodedUtils.format(params, "UTF-8");
					// The window starts at getWeekAgo and spans 7 days, which ends on today; uid
					// and access token are form-encoded into the query string.
					HttpGet getMethod = new HttpGet("https://open.evlera.cn/1" + "/bongday/dailysum/"+getWeekAgo()+"/7"+ "?" + param);
					Log.e(TAG, "bong_requestUrl:"+ "https://open.evlera.cn/1" + "/bongday/dailysum/"+getWeekAgo()+"/7");
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse res;  
					try {
						res = httpClient.execute(getMethod); 
						String json = EntityUtils.toString(res.getEntity(), "utf-8");
						Log.d(TAG, "bong_responseJson=" + json.toString());
					    try {
							org.json.JSONObject obj=new org.json.JSONObject(json);
							// Success is judged by the "code" field in the body, not the HTTP
							// status; a missing code reads as -1 and takes the failure branch.
							if(obj.optInt("code", -1)==200)
							{
								array = (JSONArray)obj.get("value");
								commitData();
							} else 
							{
								runOnUiThread(new Runnable() {
									public void run() {
										if(syncProgressDialog.isShowing()){
											syncProgressDialog.dismiss();
										}
										showInfo("网络不佳，请稍后重试！");
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									resetState(R.string.show_tips, R.string.sync_failure);
								}
							});
						}
				    } catch (IOException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								resetState(R.string.show_tips, R.string.sync_failure);
							}
						});
					}
				}
			}.start();
		}
		
		/**
		 * Converts each daily record and posts it with submitData, marking only the last index as
		 * the end so that one response reports the outcome; any exception for a day, including a
		 * short date string thrown inside submitData, is logged and that day skipped.
		 */
		private void commitData(){
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			String t = sdf2.format(new Date());
			for(int i=0;i<array.length();i++){
				try{
					org.json.JSONObject obj=(org.json.JSONObject)array.get(i);
					final String startTime=obj.getString("date");  //时间
					// The distance field is divided by 1000, e.g. 3500 becomes 3.5.
					double distance=obj.getDouble("distance")/1000; //距离
					// Calories are divided by 4.184 and rounded to two places by fix, e.g. 1000
					// gives about 239.0057, then 239.01.
					double calories=Double.parseDouble(fix(obj.getDouble("calories")/4.184,1)); //卡路里
					int steps=obj.getInt("steps"); //步数
					final boolean isEnd;
					if(i == array.length() -1){
						isEnd = true;
					}else{
						isEnd = false;
					}
					submitData(startTime,distance,calories,steps,isEnd);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		
		/**
		 * Divides a by b as BigDecimals built from their string forms, rounds half-up to two
		 * places, then formats with "#.###", which drops trailing zeros. Examples: fix(2.5, 1)
		 * gives 2.50, then "2.5"; fix(7.125, 1) gives "7.13". A zero b throws ArithmeticException;
		 * the only caller passes 1.
		 */
		private static String fix(Object a, Object b) {
		    BigDecimal result = new BigDecimal(String.valueOf(a)).divide(new BigDecimal(String.valueOf(b)),2,BigDecimal.ROUND_HALF_UP);
		    final DecimalFormat decimalFormat = new DecimalFormat("#.###");
	        return decimalFormat.format(Double.valueOf(result.toString())).toString();
		}
		

		/**
		 * Posts one band day to the pedometer server as a GET with fromWhere "2", blank exercise
		 * fields, and the current aim setting rather than a per-day aim. The date must be in
		 * yyyyMMdd form: characters 0-3, 4-5 and 6-7 are joined with hyphens, and a string shorter
		 * than 8 characters throws back into commitData.
		 */
		private void submitData(String startTime,double distance,double calories,int steps,final boolean isEnd) {
			final String _startTime = new StringBuilder().append(startTime.substring(0,4)).append('-').append(startTime.substring(4,6)).append('-').append(startTime.substring(6,8)).toString();
			String userId = SettingUtils.getSharedPreferences(getApplicationContext(),"userId","");
			String exerciseTime = "";
			String exerciseType = "";
			String stepLength = ""; 
			String dataId = "";
			String fromWhere = "2";
			int actual_step_aim = SettingUtils.getSharedPreferences(getApplication(), "exercise_aim_steps", 10000);
			Request req = new Request("http://pedometer-api.example/App_Engine/pedometer/updateBongPedometer")
			.setMethod(HttpMethod.Get)
			.addParam("userId", userId)
			.addParam("steps", steps + "")
			.addParam("distance",distance + "")
			.addParam("energyConsumption", calories + "")
			.addParam("exerciseTime", exerciseTime)
			.addParam("exerciseType", exerciseType)
			.addParam("stepLength", stepLength)
			.addParam("createTime", _startTime)
			.addParam("dataId", dataId)
			.addParam("fromWhere", fromWhere)
			.addParam("content", actual_step_aim + "");
	        
			// Only the request flagged isEnd reports, so the shown outcome reflects that last day
			// alone; on its success, tile 7 is redrawn from the server through getRemoteBongData.
			asyncExcutor.execute(client, req, new HttpResponseHandler() {
				@Override
				protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
					if(isEnd){
						resetState(R.string.show_tips,R.string.sync_success);
						getRemoteBongData();
					}					
				}
				@Override
				protected void onFailure(Response res, HttpException e, int status) {
					// HttpExceptionHandler dispatches on the exception kind; all four branches log
					// their kind and, for the last day, show the same failure tips.
					new HttpExceptionHandler() {
						@Override
						protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
							LogUtil.e(TAG, "onServerException");
							if(isEnd){
								resetState(R.string.show_tips,R.string.sync_failure);
							}
						}
						@Override
						protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
							LogUtil.e(TAG, "onNetException");
							if(isEnd){
								resetState(R.string.show_tips,R.string.sync_failure);
							}
						}
						@Override
						protected void onInfoException(int status) {
							LogUtil.e(TAG, "onInfoException--statusCode" + status);
							if(isEnd){
								resetState(R.string.show_tips,R.string.sync_failure);
							}
						}
						@Override
						protected void onClientException(HttpClientException e,
								HttpClientException.ClientException type) {
							LogUtil.e(TAG, "onClientException");
							if(isEnd){
								resetState(R.string.show_tips,R.string.sync_failure);
							}
						}
					}.handleException(e);
				}
			});
		}
		
		/**
		 * Closes the sync dialog if it is open, then shows a tips dialog built from two string
		 * resource ids.
		 */
		private void resetState(int titleId,int contentId){
			if(syncProgressDialog.isShowing()){
				syncProgressDialog.dismiss();
			}
			DialogUtil.showTips(ExerciseActivity.this, titleId, contentId);
		}
		
	/**
	 * Returns the start of a seven-day window that ends today in yyyyMMdd form: one week back plus
	 * one day, so on a Wednesday it yields the previous Thursday.
	 */
	private String getWeekAgo() {
	  	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cl = Calendar.getInstance();
		cl.add(Calendar.WEEK_OF_YEAR, -1);// 取得当前时间的前一个星期
		cl.add(Calendar.DAY_OF_MONTH, 1);
		Date dateFrom = cl.getTime();
		return sdf.format(dateFrom);
	}
    
	/**
	 * Does nothing when the tile is already selected. Leaving tile 7 swaps the scroll view for the
	 * fragment container, and entering tile 7 swaps them back.
	 */
	private void showFragment(FragmentTransaction trans,int pre,int pos){
		
		if(pre!=pos){
			clickdate(pre, pos);
			if(7 == pre){
				mScrollView.setVisibility(View.GONE);
				mContainer.setVisibility(View.VISIBLE);
			}else if(7 == pos){
				mScrollView.setVisibility(View.VISIBLE);
				mContainer.setVisibility(View.GONE);
			}
			
			
			// Only tiles 1 to 6 have fragments; for tile 7 no fragment is shown and the container
			// is hidden as a whole.
			if(pos>0&&pos<7){
				hideFragments(trans);
	        	ExerciseFragment ef = mTabFragment.get(pos-1);
	        	if (ef != null) {
	        		// 如果该fragment已经创建过，直接取出，然后显示出来即可。
	        		trans.show(ef).commit();
	        	}
			}
			// currentPage changes only here, after the restyle, so clickdate always receives the
			// tile that was highlighted before.
			currentPage=pos;
		}
	}
	
	/**
	 * Queues a hide for every fragment in the list; before getData fills the list, this queues
	 * nothing.
	 */
	private void hideFragments(FragmentTransaction trans) {
		for(ExerciseFragment ef : mTabFragment){
			if(ef != null){
				trans.hide(ef);
			}
		}
	}

	@Override
	protected void setListener() {
		MyOnClickListener myClick = new MyOnClickListener();
		week1_ll.setOnClickListener(myClick);
		week2_ll.setOnClickListener(myClick);
		week3_ll.setOnClickListener(myClick);
		week4_ll.setOnClickListener(myClick);
		week5_ll.setOnClickListener(myClick);
		week6_ll.setOnClickListener(myClick);
		week7_ll.setOnClickListener(myClick);
		mSetting.setOnClickListener(myClick);
		btn_return.setOnClickListener(myClick);
		txt_right.setOnClickListener(myClick);
		data_upload.setOnClickListener(myClick);
	}

	
	@Override
	protected void getData() {
		Calendar cal = Calendar.getInstance();
		try{
				// If the date cannot be parsed, the error is logged and the calendar stays at the
				// current time.
				cal.setTime(sdf.parse(date));
			}catch (Exception e) {
				LogUtil.e(e.toString());
			}
		
			int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			week7_bottom_tv.setText(dayOfMonth + "");
			week7_top_tv.setText(day2Week(dayOfWeek));
			
			
			// With device setting 2, tile 7's figures come from the server; otherwise the step
			// handler fills them while StepService.flag is set.
			boolean me = false;
			int deviceid = SettingUtils.getSharedPreferences(getApplication(), "mydevices", 1);
			if(deviceid == 2){
				me = true;
			}
			if(me) getRemoteBongData();
			
			// Adding -1 to DAY_OF_MONTH rolls across month and year boundaries, so the labels stay
			// correct at the start of a month.
			cal.add(Calendar.DAY_OF_MONTH, -1);
			dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			week6_bottom_tv.setText(dayOfMonth + "");
			week6_top_tv.setText(day2Week(dayOfWeek));
			// Each fragment receives its own yyyy-MM-dd day plus the height and weight read in
			// findViews.
			ef6 = ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight,true);
			
			cal.add(Calendar.DAY_OF_MONTH, -1);
			dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			week5_bottom_tv.setText(dayOfMonth + "");
			week5_top_tv.setText(day2Week(dayOfWeek));
			ef5 = ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight,true);
			
			cal.add(Calendar.DAY_OF_MONTH, -1);
			dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			week4_bottom_tv.setText(dayOfMonth + "");
			week4_top_tv.setText(day2Week(dayOfWeek));
			ef4 = ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight,true);
			
			cal.add(Calendar.DAY_OF_MONTH, -1);
			dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			week3_bottom_tv.setText(dayOfMonth + "");
			week3_top_tv.setText(day2Week(dayOfWeek));
			ef3 = ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight,true);
			
			cal.add(Calendar.DAY_OF_MONTH, -1);
			dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			week2_bottom_tv.setText(dayOfMonth + "");
			week2_top_tv.setText(day2Week(dayOfWeek));
			ef2 = ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight,true);
			
			cal.add(Calendar.DAY_OF_MONTH, -1);
			dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			week1_bottom_tv.setText(dayOfMonth + "");
			week1_top_tv.setText(day2Week(dayOfWeek));
			ef1 = ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight,true);
			
			mTabFragment.clear();
			// Pages that the manager restored on a recreation are removed first.
			Fragment old;
			// executePendingTransactions applies each removal at once, so the next
			// findFragmentById no longer returns that fragment; without it the loop would keep
			// finding the same one.
			while ((old = fragmentManager.findFragmentById(R.id.exercise_container)) != null) {
				fragmentManager.beginTransaction().remove(old).commit();
				fragmentManager.executePendingTransactions();
			}
			FragmentTransaction trans = fragmentManager.beginTransaction();
			// All six fragments stay attached to one container, and only show and hide decide
			// which one is visible.
			trans.add(R.id.exercise_container, ef6);
			trans.add(R.id.exercise_container, ef5);
			trans.add(R.id.exercise_container, ef4);
			trans.add(R.id.exercise_container, ef3);
			trans.add(R.id.exercise_container, ef2);
			trans.add(R.id.exercise_container, ef1);
			trans.commit();
			
			// Stored ef1..ef6 so that index pos-1 in showFragment matches tile pos.
			mTabFragment.add(ef1);
			mTabFragment.add(ef2);
			mTabFragment.add(ef3);
			mTabFragment.add(ef4);
			mTabFragment.add(ef5);
			mTabFragment.add(ef6);
			
			hideFragments(trans);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The aim is read again on every resume so that a change made in ExerciseSettingActivity
		// shows up on return.
		int step_aim = SettingUtils.getSharedPreferences(getApplication(), "exercise_aim_steps", 10000);
		mCircleBar.setMax(step_aim);
		step_aim_tv.setText(step_aim + "");
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		// An empty message draws the current step count at once, and binding delivers the service
		// callback for later changes.
		if(StepService.flag){
			Message msg = new Message();
			handler.sendMessage(msg);
			Intent intent = new Intent(ExerciseActivity.this, StepService.class);
			bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}
	}
	

	/**
	 * Loads the displayed day's record from the pedometer server into tile 7's ring, distance,
	 * calorie and aim views, and resets them to zeros when no record comes back or the request
	 * fails.
	 */
	private void getRemoteBongData(){
		Request req = new Request("http://pedometer-api.example/App_Engine/pedometer/queryPedometer.action")
		.addParam("userId", uid)
		.addParam("startTime", date)
		.addParam("endTime", date);
		asyncExcutor.execute(client, req, new HttpResponseHandler() { 
				@Override
				protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
					JSONObject json = JSONObject.parseObject(res.getString());
					int rescode = json.getIntValue("status");
						if(rescode == 0){
							 boolean empty_flag = false;
							 // An empty-string "data" field means no records; a list counts only
							 // when it holds exactly one record.
							 if(!"".equals(json.getString("data"))){
								 com.alibaba.fastjson.JSONArray datas = json.getJSONArray("data");
								 if(datas!=null && datas.size()==1){
									 JSONObject data = datas.getJSONObject(0);
									 // The aim falls back to 10000 when "content" is empty or 0,
									 // which keeps the percentage division from dividing by zero.
									 int aim = 10000;
									 if(!"".equals(data.getString("content")) && data.getIntValue("content") != 0){
										 aim = data.getIntValue("content");
									 }
									 int steps = data.getIntValue("steps");
									 // Integer percentage, e.g. 7500 steps of a 10000 aim gives
									 // "75%"; it can exceed 100 when the aim is passed.
									 mCircleBar.setCircleText("步数",new StringBuilder().append(steps*100/aim).append("%").toString(),steps + "");
									 mCircleBar.setMax(aim);
									 mCircleBar.setProgress(steps);
									 double dis = 0;
									 // A missing or non-numeric distance or energy value leaves
									 // that figure at 0 instead of failing the whole update.
									 try{
										 dis = Double.parseDouble(data.getString("distance"));
									 }catch (Exception e) {}
									 double cal = 0;
									 try{
										 cal = Double.parseDouble(data.getString("energyConsumption"));
									 }catch (Exception e) {}
									 
									 distance_tv.setText(df.format(dis));
									 calorie_tv.setText(((int) cal) +"");
									 step_aim_tv.setText(aim + "");
								 }else{
									 empty_flag = true;
								 }
									
							 }else{
								 empty_flag = true;
							 }
							 if(empty_flag){
								 mCircleBar.setMax(0);
								 mCircleBar.setProgress(0);
								 mCircleBar.setCircleText("步数","0%","暂无数据");
								 distance_tv.setText("0");
								 calorie_tv.setText("0");
								 step_aim_tv.setText("0");
							 }
						}
				}
				@Override
				protected void onFailure(Response res, HttpException e, int status) {
					// A failed request clears the same views as an empty result and also shows the
					// network-anomaly text.
					mCircleBar.setMax(0);
					 mCircleBar.setProgress(0);
					 mCircleBar.setCircleText("步数","0%","暂无数据");
					 distance_tv.setText("0");
					 calorie_tv.setText("0");
					 step_aim_tv.setText("0");
					 showInfo(getString(R.string.network_anomaly));
				}
			});
		 
	}
	
	@Override
	protected void onPause() {
		// Unbinds under the same StepService.flag test that gated binding in onResume.
		super.onPause();
		if(StepService.flag){
			unbindService(mConnection);
		}
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to the short weekday labels;
	 * any other value gives an empty string.
	 */
	private String day2Week(int i) {
		String s = "";
		switch (i) {
		case 1:
			s = "周日";
			break;
		case 2:
			s = "周一";
			break;
		case 3:
			s = "周二";
			break;
		case 4:
			s = "周三";
			break;
		case 5:
			s = "周四";
			break;
		case 6:
			s = "周五";
			break;
		case 7:
			s = "周六";
			break;
		}
		return s;
	}
	
	 /**
	  * On connect, casts the binder to StepService.StepBinder and registers mCallback; on
	  * disconnect, unregisters it and drops the service reference.
	  */
	 private ServiceConnection mConnection = new ServiceConnection() {

		 public void onServiceConnected(ComponentName className, 
		  IBinder service) {
		  mService = ((StepService.StepBinder)service).getService();
		  mService.setStepServiceCallback(mCallback);
		 }

		 public void onServiceDisconnected(ComponentName className) {
		  mService.setStepServiceCallback(null);
		  mService = null;
		 }
		 
	 };
	 
	 private StepService mService;
	 /**
	  * The reported value is not used; each change only posts a message, and the handler reads the
	  * count again.
	  */
	 private StepService.StepSerivceCallback mCallback = new StepService.StepSerivceCallback() {
		@Override
		public void stepsChanged(int value) {
			Message msg = new Message();
			handler.sendMessage(msg);
		}

	};
	
	/**
	 * Created on the main thread, so its messages redraw the step views there. It reads the
	 * current count from StepDataUtils and derives distance and calories from height and weight.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int steps = StepDataUtils.getSteps(getApplication(),uid);
			mCircleBar.setCircleMidText(steps + "步");
			mCircleBar.setProgress(steps);
			float length = StepDataUtils.getDistance(steps, height);
			// length*0.001 is shown to two decimals, e.g. a length of 1234.5 gives "1.23".
			distance_tv.setText(df.format(length*0.001));
			calorie_tv.setText(((int) StepDataUtils.getCalorie(length,weight)) + "");
		}
	};
	
	private Thread mThread;
	
	
	@Override
	public void onKeyEv(View v) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
