/*
 * Shows a paged list of consultation records that ZiXunLoader loads into the shared itemList, and
 * keeps it current. The list is force-refreshed when a JPUSH_FLAG broadcast arrives, when the
 * top-right icon is tapped, and on every resume after the first. Tapping a row opens
 * AdviceActivity with that record's fields. If the row was unread, its red dot is hidden and a
 * stored "TIPDP" counter is decremented; a local "SHOWTIP" broadcast with number "0" goes out when
 * that counter drops below 1, or when a finished load leaves no unread rows. Back navigation
 * depends on bIsExist, which updateTobar computes together with registering the receiver that
 * onDestroy unregisters.
 */
package com.dornevio.customer.pec.ui.activity.interaction;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.ZixunAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.ZiXun;
import com.dornevio.customer.pec.http.loader.ZiXunLoader;
import com.dornevio.customer.pec.ui.activity.LoginActivity;
import com.dornevio.customer.pec.ui.activity.MainActivity;
import com.dornevio.customer.pec.ui.activity.base.BaseListActivity;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.List;

public class ZixunActivity extends BaseListActivity<ZiXun> implements
		View.OnClickListener {

	/**
	 * Passed to ZiXunLoader and used to pick the right-hand icon: 1 gives the phone icon, 2 the
	 * picture icon; nothing shown reassigns it.
	 */
	private int type = 2;

	private ImageView btn_return, iv_right;

	private RefreshBrocastReceiver refreshBrocastReceiver;

	// 是否有主界面在Activity栈里
	private boolean bIsExist;
	
	/**
	 * False until the first onResume, which only sets it; each later resume forces a refresh.
	 */
	private boolean notFisrt;

	@Override
	public Loader<List<ZiXun>> onCreateLoader(int id, Bundle arg1) {
		// The loader gets the activity's own itemList and currPage, so the results land in the
		// same list the adapter displays.
		return new ZiXunLoader(getApplicationContext(), itemList, currPage,
				null, type);
	}

	@Override
	protected void updateTobar() {
		((TextView) getView(R.id.txt_title)).setText("咨询记录");
		iv_right = (ImageView) getView(R.id.iv_right);
		btn_return = (ImageView) getView(R.id.btn_return);

		hide(iv_right);

		if (type == 1) {
			iv_right.setImageResource(R.drawable.custom_tel);
		} else if (type == 2) {
			iv_right.setImageResource(R.drawable.custom_pic);
		}

		iv_right.setOnClickListener(this);
		btn_return.setOnClickListener(this);
		
		// doback relies on bIsExist, which is computed only here, so it reflects the task state at
		// the time the top bar was built.
		checkMainRunning();
		registerRefreshBrocastReceiver();
	}

	
	private void checkMainRunning() {
		Intent intent = new Intent(this, MainActivity.class);
		ComponentName cmpName = intent.resolveActivity(getPackageManager());
		bIsExist = false;
		if (cmpName != null) { 
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// At most 10 tasks are inspected; since API 21 this deprecated call may return only
			// the caller's own tasks.
			List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);  
			for (ActivityManager.RunningTaskInfo taskInfo: taskInfoList) {
				// Only a task whose base activity is MainActivity counts, not MainActivity sitting
				// higher in some task.
				if (taskInfo.baseActivity.equals(cmpName)) {
					//说明它已经启动了
					bIsExist = true;
					break;
				}
			}
		}		
	}
	
	@Override
	protected MySimpleAdapter<ZiXun> createAdapter(List<ZiXun> items) {
		// Uses itemList rather than the items argument, so the adapter shares the list the loader
		// fills.
		return new ZixunAdapter(getApplicationContext(), itemList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			doback();
			break;
		case R.id.iv_right:
			iv_right.setImageResource(R.drawable.custom_pic);
			forceRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The list reports positions with one leading row ahead of the data, so clicking position
		// 1 reads itemList index 0.
		ZiXun zixun = itemList.get(position - 1);
		Bundle bundle = new Bundle();

		bundle.putString("topicTitle",  zixun.getTopicTitle());
		bundle.putString("topicText", zixun.getTopicText());
		bundle.putString("doctorId", zixun.getDoctorId());
		bundle.putString("userId", zixun.getUserInfo().getUserId());
		bundle.putInt("topicId", zixun.getTopicId());
		// An empty sex value defaults to 1; a non-numeric value makes parseInt throw
		// NumberFormatException.
		bundle.putInt("dSex", Integer.parseInt(TextUtils.isEmpty(zixun.getDsex()) ? "1" : zixun.getDsex()));

		// 进行页面跳转
		Intent intent = null;
		intent = new Intent(this, AdviceActivity.class);
		intent.putExtra("bundle", bundle);
		startActivity(intent);

		// A positive messageId marks the record as unread.
		if(zixun.getMessageId() > 0) {
			// 隐藏红点
			ZixunAdapter.ViewHolder holder = (ZixunAdapter.ViewHolder)v.getTag();
			holder.bv.hide(); 
			
			// 变更未读
			int tipdp = SettingUtils.getSharedPreferences(this, "TIPDP", 0);
			// The decremented value is both saved and tested: a stored 1 is saved as 0, and 0 < 1
			// triggers the broadcast. A stored 0 becomes -1 and also broadcasts.
			SettingUtils.setEditor(this, "TIPDP", --tipdp);
			if(tipdp < 1) {
				sendLocalBroadcast();
			}
		}
	}
 

	/* 取得结果集 */
	@Override
	public void onLoadFinished(Loader<List<ZiXun>> loader, List<ZiXun> items) {
		super.onLoadFinished(loader, items);
		// Runs after every load, so the badge is cleared as soon as a reload shows no unread rows.
		clearUnRead();
	}
 
	
	private void registerRefreshBrocastReceiver() {
		refreshBrocastReceiver = new RefreshBrocastReceiver();
	    // Registered with the global registerReceiver, not LocalBroadcastManager, for the
	    // JPUSH_FLAG action only.
	    IntentFilter filter = new IntentFilter(Constants.JPUSH_FLAG);
	    registerReceiver(refreshBrocastReceiver, filter);
	}

	private class RefreshBrocastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			LogUtil.i("ZiXunActivity", "收到推送");
			String action = intent.getAction();
			if (Constants.JPUSH_FLAG.equals(action)) {
				// 仅刷新操作
				LogUtil.i("ZiXunActivity", "执行刷新");
				forceRefresh();
				// Stops the pull-to-refresh indicator, since this refresh was not started by a
				// pull.
				mPullRefreshListView.setRefreshing(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in updateTobar.
		unregisterReceiver(refreshBrocastReceiver);
	}

	
	private void sendLocalBroadcast() {
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
  		// The count is sent as the string "0", not an int.
  		Intent mIntent = new Intent("SHOWTIP");
  		mIntent.putExtra("number", "0");
  		mLocalBroadcastManager.sendBroadcast(mIntent);
	}

	
	  /**
	   * The hardware back key follows the same route as the return button.
	   */
	  public void onBackPressed() {
		  doback();
	  }

	  
	@Override
	protected void onResume() {
		super.onResume();
		if(notFisrt) {			
			forceRefresh();
			mPullRefreshListView.setRefreshing(false);
		} else {
			notFisrt = true;
		}
	}
	
	/**
	 * 清除图标红点
	 */
	public void clearUnRead() {
		boolean notAllRead = false;
		// An empty list sends no broadcast, even though it has no unread rows.
		if(itemList.size() > 0) {
			for(int i = 0; i < itemList.size(); i++) {
				if(itemList.get(i).getMessageId() > 0) {
					notAllRead = true;
					break;
				}
			}
			if(!notAllRead) {
				LogUtil.i("ZixunActivity", "清除红点");
				sendLocalBroadcast();
			}
		}
	}
	
	
	
	private void doback() {
		// 如果有主页面在运行
		if(bIsExist) {
			this.finish();
		} 
		// 没有主页面在运行，根据登录状态跳转
		else {
			String userId = SettingUtils.getSharedPreferences(this, "userId", "");
			Intent i = new Intent();
			if(TextUtils.isEmpty(userId)) {
				i = new Intent(this, LoginActivity.class);
			} else {
				i = new Intent(this, MainActivity.class);
			}
			// NEW_TASK together with CLEAR_TASK replaces the current task, so this screen is
			// removed from the back stack.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("flag", 101);
			MyApplication.getInstance().setGo(true);
			startActivity(i);
		}
	}
	
}
