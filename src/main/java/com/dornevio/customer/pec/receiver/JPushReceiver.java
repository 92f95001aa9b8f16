/*
 * Handles JPush broadcasts. Registration, custom-message, rich-push and connection-change actions
 * are only logged. When a notification arrives, the pushType in the extra JSON selects a "SHOWTIP"
 * local broadcast, and for types 5 and 6 it also bumps a TIPGUIDE counter in shared preferences.
 * When a notification is opened, pushType chooses the activity to launch, and a missing stored
 * userId redirects most types to LoginActivity. The extra JSON is parsed once before the action is
 * examined, so every branch sees the same pushtype and hmLogState.
 */
package com.dornevio.customer.pec.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.ui.activity.HealthGuideTimeLine;
import com.dornevio.customer.pec.ui.activity.LoginActivity;
import com.dornevio.customer.pec.ui.activity.MainActivity;
import com.dornevio.customer.pec.ui.activity.interaction.AdviceActivity;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Static, so it keeps the last parsed topicId across receiver instances; it is written only
	 * when a pushType 2 notification is opened.
	 */
	private static int topicId = 0;
	/**
	 * Set on every onReceive, because sendLocalBroadcast and getCurrentActivity read this field
	 * instead of taking a context parameter.
	 */
	private Context context;
	
	DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 重写onReceive方法 
	 * 通知栏消息的抵达、打开 等事件回调处理 都在该方法中
	 * 
	 */

	@Override		
	public void onReceive(Context context, Intent intent) {
		
		// Must run before any branch calls sendLocalBroadcast or getCurrentActivity, which both
		// dereference this field.
		this.context = context;
		
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		
		
		//用户自定义参数
		String value = bundle.getString("cn.jpush.android.EXTRA");
		LogUtil.d(TAG,"value:"+value);
		//pushtype
		int pushtype=-1;
		// Both start at -1, so a missing extra, a JSON object without these keys, or unparseable
		// JSON leaves them at -1, and the default branches do nothing.
		int hmLogState=-1;
		try {
			if (!TextUtils.isEmpty(value)) {
				pushtype = new JSONObject(value).optInt("pushType", -1);
				hmLogState = new JSONObject(value).optInt("hmLogState", -1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//1.服务注册时间
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId= bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		
		//2.接收到推送下来的自定义消息
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		//3.接收到推送下来的通知
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// The return value is discarded; the call only logs the package and class of the top
			// activity.
			getCurrentActivity();
			switch (pushtype) {
			case 1://微修建
				sendLocalBroadcast("4");
				break;
			case 2://医生回复
				// For pushType 2 the global JPUSH_FLAG broadcast is always sent. The tip is
				// skipped only while AdviceActivity is on top, matched by its full class name. A
				// null from an empty task list does not match, so the tip is still sent.
				context.sendBroadcast(new Intent(Constants.JPUSH_FLAG));
				if(!"com.dornevio.customer.pec.ui.activity.interaction.AdviceActivity".equals(getCurrentActivity())){
					sendLocalBroadcast("3");
				}
				break;
			case 3://环信
				
				break;
			case 4://健康记录
			
				break;	
			case 5:
				sendLocalBroadcast("7");
				// Reads the counter with a default of 0 and stores it plus one; with 2 stored, 3
				// is written. The case 6 branch below repeats this exactly.
				int mnum=SettingUtils.getSharedPreferences(context,"TIPGUIDE", 0);
				mnum=mnum+1;
				SettingUtils.setEditor(context,"TIPGUIDE",mnum);
				break;
			case 6:
				sendLocalBroadcast("7");
				int mnum1=SettingUtils.getSharedPreferences(context,"TIPGUIDE", 0);
				mnum1=mnum1+1;
				SettingUtils.setEditor(context,"TIPGUIDE",mnum1);
				break;
			default:
				
				break;
			}
		//4.用户点击打开了通知
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// An empty stored userId is treated as not logged in, and the login screen is opened
			// in place of the target screen.
			String aiid=SettingUtils.getSharedPreferences(context, "userId", "");
			switch (pushtype) {
			case 1://微修建
				Intent intent1;
				if (TextUtils.isEmpty(aiid)){
					 intent1 = new Intent(context,LoginActivity.class);
				}else{
					 intent1 = new Intent(context,MainActivity.class);
				}
				// NEW_TASK is needed because the activity is started from a receiver context
				// rather than an activity; CLEAR_TOP drops any activities above an existing
				// instance of the target.
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK ); 
				intent1.putExtra("flag", 102);
				// The flag is set on the application singleton before the activity is started.
				MyApplication.getInstance().setGoInfor(true);
				context.startActivity(intent1);
				break;
			case 2://医生回复
				try {
					if (!TextUtils.isEmpty(value)) {
						// getInt throws if topicId is absent. The exception is caught, and the
						// bundle is still forwarded, just without a topicId entry.
						topicId = new JSONObject(value).getInt("topicId");
						bundle.putInt("topicId", topicId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent2;
				if (TextUtils.isEmpty(aiid)){
					 intent2 = new Intent(context,LoginActivity.class);
				}else{
					 intent2 = new Intent(context, AdviceActivity.class);
				}
				// The entire JPush extras bundle is forwarded under the key "bundle", including to
				// LoginActivity when the user is not logged in.
				intent2.putExtra("bundle", bundle);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK); 
				context.startActivity(intent2);
				break;
			case 3://环信
				// For pushType 3, opening the notification launches something only when hmLogState
				// is 1; any other value does nothing.
				if(hmLogState==1){
					Intent intent3;
					if (TextUtils.isEmpty(aiid)){
						 intent3 = new Intent(context,LoginActivity.class);
					}else{
						 intent3 = new Intent(context, MainActivity.class);
					}
					intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK); 
					intent3.putExtra("flag", 103);
					MyApplication.getInstance().setGoLog(true);
					context.startActivity(intent3);
				}
				break;	
			case 4://健康记录
			
				break;	
			case 5:
				LogUtil.i(TAG, "健康方案");
		        // Types 5 and 6 do not check the stored userId. Both open HealthGuideTimeLine with
		        // from=push and only the NEW_TASK flag.
		        Intent shareIntent5 = new Intent(context,HealthGuideTimeLine.class); 
	        	shareIntent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	shareIntent5.putExtra("from", "push");
				context.startActivity(shareIntent5);
				break;
			case 6:
				LogUtil.i(TAG, "健康小结");
		        Intent shareIntent6 = new Intent(context,HealthGuideTimeLine.class); 
	        	shareIntent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	shareIntent6.putExtra("from", "push");
				context.startActivity(shareIntent6);
				break;
			default:
				
				break;
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		//5.应用接收到CONNECTION_CHANGE事件
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The notification id and connection-change extras are read with their stored types. Every
		// other key goes through getString, which yields null for values that are not strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else{
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	private void sendLocalBroadcast(String message){
		// LocalBroadcastManager delivers only inside this process, to receivers registered with it
		// for "SHOWTIP"; the code string travels in the "number" extra.
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);  //获取本地广播实例 
        Intent mIntent = new Intent("SHOWTIP");                          //创建Intent对象
        mIntent.putExtra("number", message);
        mLocalBroadcastManager.sendBroadcast(mIntent);                                        //发送广播
	}

	 /**
	  * Returns the full class name of the top activity in the most recent task, or null when no
	  * task is reported.
	  */
	 public String getCurrentActivity() {    
		 ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		 // Asks only for the single top task; an empty list yields null.
		 List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1); 
		 if (runningTaskInfos.isEmpty()) {
			 return null;
		 }
		 ComponentName cn = runningTaskInfos.get(0).topActivity;
		 Log.i("", "pkg:" + cn.getPackageName());
		 Log.i("", "cls:" + cn.getClassName());
	     String currentActivityName = cn.getClassName();    
	     return    currentActivityName;
	 }
	 

}
