package com.dornevio.customer.pec.util.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;

public class UploadLifeUtils {

	public static void launch(Activity activity, int index, String activityName) {
		try {
			String userId = SettingUtils.getSharedPreferences(activity, Constants.USERID, "");
			ComponentName componentName = new ComponentName("androidNin1.Start", "jiuan.androidnin.start.MainActivity");
			Intent intent = new Intent();
			intent.setComponent(componentName);
			JSONObject json = new JSONObject();
			Account account = AccountDBTask.getAccount(userId);
			json.put("appName", MyApplication.getInstance().getString(R.string.app_name));
			json.put("urlPath", MyApplication.getInstance().getPackageName());
			json.put("urlClass", activityName.trim());
			json.put("userIsAthlete", account.getUserIsAthlete());
			json.put("userHeight", account.getHeight());
			json.put("userWeight", account.getWeight());
			json.put("userBirthday", account.getBirthDateStr());
			json.put("userSex", account.getSex() - 1);
			json.put("apiName", index);
			json.put("clientId", account.getJiuan_clientId());
			json.put("clientSecret", account.getJiuan_clientSecret());
			json.put("userOpenID", account.getJiuan_userOpenID());
			
			String url = android.util.Base64.encodeToString(json.toString().getBytes(), android.util.Base64.DEFAULT);
			LogUtil.e("texta", "设备请求======="+activityName.trim());
			Bundle bundle = new Bundle();
			bundle.putString("CallBack", url);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();

		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShort(activity, "请您安装设备所需app");
		}
	}

	public static void cleanData1(String packagename) {
		try {
			Process ps = Runtime.getRuntime().exec("su");
			String cmd = "cd /data/data/" + packagename + ";rm -r `ls|grep -v lib`";
			System.out.println("------cmd=" + cmd);
			cmd += "\n exit\n";
			ps.getOutputStream().write(cmd.getBytes());
			if (ps.waitFor() != 0) {

				throw new SecurityException();

			}

		} catch (Exception e) {

			System.out.println("---> 9527 清除数据时 e=" + e.toString());

		}
	}
	
	public static void launchBG(Activity activity) {
		try {
			String userId = SettingUtils.getSharedPreferences(activity, Constants.USERID, "");
			ComponentName componentName = new ComponentName("jiuan.androidBg.start", "jiuan.androidBg.User.User_Welcome");
			Intent intent = new Intent();
			intent.setComponent(componentName);
			JSONObject json = new JSONObject();
			Account account = AccountDBTask.getAccount(userId);
			json.put("appName", "用户端");
			json.put("urlPath", "com.dornevio.customer.pec");
			json.put("urlClass", "com.dornevio.customer.pec.ui.activity.bg.BGActivity");
			json.put("apiName", "0x0004");
			json.put("userIsAthlete", account.getUserIsAthlete());
			json.put("userHeight", account.getHeight());
			json.put("userWeight", account.getWeight());
			json.put("userBirthday", account.getBirthDateStr());
			json.put("userSex", account.getSex() - 1);
			json.put("apiName", Integer.valueOf(4));
			json.put("clientId", account.getJiuan_clientId());
			json.put("clientSecret", account.getJiuan_clientSecret());
			json.put("userOpenID", account.getJiuan_userOpenID());
			
			String url = android.util.Base64.encodeToString(json.toString().getBytes(), android.util.Base64.DEFAULT);
			Bundle bundle = new Bundle();
			bundle.putString("CallBack", url);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();

		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShort(activity, "请您安装设备所需app");
		}
	}

	public static void launchSPO(Activity activity) {
		try {
			String userId = SettingUtils.getSharedPreferences(activity, Constants.USERID, "");
			ComponentName componentName = new ComponentName("androidspo2.Start", "jiuan.androidspo2.Start.Act_Welcome");
			Intent intent = new Intent();
			intent.setComponent(componentName);
			JSONObject json = new JSONObject();
			Account account = AccountDBTask.getAccount(userId);
			json.put("appName", "用户端");
			json.put("urlPath", "com.dornevio.customer.pec");
			json.put("urlClass", "com.dornevio.customer.pec.ui.activity.spo.SPOActivity");
			json.put("apiName", "0x0008");
			json.put("userIsAthlete", account.getUserIsAthlete());
			json.put("userHeight", account.getHeight());
			json.put("userWeight", account.getWeight());
			json.put("userBirthday", account.getBirthDateStr());
			json.put("userSex", account.getSex() - 1);
			json.put("apiName", Integer.valueOf(8));
			json.put("clientId", account.getJiuan_clientId());
			json.put("clientSecret", account.getJiuan_clientSecret());
			json.put("userOpenID", account.getJiuan_userOpenID());
			String url = android.util.Base64.encodeToString(json.toString().getBytes(), android.util.Base64.DEFAULT);
			Bundle bundle = new Bundle();
			bundle.putString("CallBack", url);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShort(activity, "请您安装设备所需app");
		}
	}
}
