/*
 * Gives the app's activities shared setup and helpers. onCreate builds a reusable loading dialog,
 * fixes vertical screen orientation, hides the title bar, creates the ViewFinder, registers the
 * activity with MyApplication and shows a custom toast when no network is connected. onResume and
 * onPause report to MobclickAgent and keep MyApplication's current-running-activity reference in
 * step, while onDestroy unregisters the activity. The rest are helpers for view visibility, a
 * progress dialog, the loading dialog and starting other FragmentActivity screens.
 */
package com.dornevio.customer.pec.ui.activity.obase;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.util.common.ActivityUtils;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.view.ViewUtils;
import com.dornevio.customer.pec.view.ViewFinder;
import com.umeng.analytics.MobclickAgent;

/**
 * 几乎所有的Activity都继承于该Activity, 实现共通的特征.
 */
public class BaseActivity extends FragmentActivity {

	protected static final String TAG = BaseActivity.class.getSimpleName();

	protected ViewFinder finder;
	protected ProgressDialog progressDialog;
	private Dialog dgLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// showLoading and hideLoading use this dialog without a null check, so they work only
		// after onCreate has run.
		dgLoading = getRequestDg(this);
		ActivityUtils.setScreenVertical(this);

		ActivityUtils.hideTitleBar(this);

		finder = new ViewFinder(this);
		// 将当前运行的Activity作为参数传递到应用程序对象中.
		MyApplication.getInstance().setActivity(this);
		// The activity stays in MyApplication's list from here until removeActivity in onDestroy.
		MyApplication.getInstance().addActivity(this);
		// The check runs once per creation; a missing network only raises a toast and creation
		// continues.
		ifNetWorkEnabled();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	/**
	 * 判断网络是否可用
	 * 
	 */
	private void ifNetWorkEnabled() {

		if (!isNetWorkConnected()) {
			show(getApplicationContext(), 0, "网络不可用，请您检查", 0);
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; a null active
	 * network counts as disconnected.
	 */
	public boolean isNetWorkConnected() {

		boolean netWork = false;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conManager.getActiveNetworkInfo();
		if (netInfo != null) {
			if (netInfo.isConnected()) {
				netWork = true;
			} else {
				netWork = false;
			}
		} else {
			netWork = false;
		}

		return netWork;
	}

	
	/**
	 * A resId or color of 0 leaves the layout's own image or text color unchanged, so show(ctx, 0,
	 * "msg", 0) only sets the text.
	 */
	public void show(Context context, int resId, String text, int color) {
		Toast toast = new Toast(context);
		View view = View.inflate(context, R.layout.base_toast, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_toast);
		if (resId != 0) {
			iv.setImageResource(resId);
		}

		TextView tv = (TextView) view.findViewById(R.id.tv_toast);
		tv.setText(text);
		if (color != 0) {
			tv.setTextColor(color);
		}

		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		// Centered vertically and shifted 20 pixels on the y axis.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 20);
		toast.show();
	}

	public void finish(boolean isEnd) {

		// The activity finishes first, then runActivityAnim picks the transition from isEnd.
		super.finish();
		// 跳转动画
		ActivityUtils.runActivityAnim(this, isEnd);
	}

	/**
	 * 调用默认的finish(), 返回上一个Activity即可.
	 * 
	 */
	public void defaultFinish() {

		// Finishes without the transition that finish(boolean) runs.
		super.finish();
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);

		MyApplication.getInstance().setCurrentRunningActivity(this);
		ActivityUtils.hideSoftInput(this);
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);

		// The shared reference is cleared only if it still points here, so an activity that has
		// already set itself as current is not wiped out.
		if (MyApplication.getInstance().getCurrentRunningActivity() == this) {

			MyApplication.getInstance().setCurrentRunningActivity(null);
		}
	}

	/**
	 * show, hide and fadeIn return this so calls chain, as in hide(progressBar).show(listView).
	 */
	protected BaseActivity show(View view) {

		ViewUtils.setGone(view, false);

		return this;
	}

	protected BaseActivity hide(View view) {

		ViewUtils.setGone(view, true);

		return this;
	}

	/**
	 * A null view is ignored; with animate false any running animation is cleared instead of
	 * fading in.
	 */
	protected BaseActivity fadeIn(View view, boolean animate) {

		if (view != null) {

			if (animate) {

				view.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
			} else {

				view.clearAnimation();
			}
		}

		return this;
	}

	/**
	 * 跳转传入的FragmentActivity(普通Activity不支持), 并传递参数bundle.
	 * 
	 * @param clazz
	 * @param bundle
	 */
	protected void startFragmentActivity(Class<? extends FragmentActivity> clazz, Bundle bundle, int requestCode) {

		Intent intent = new Intent(this, clazz);

		if (bundle != null) {

			// Targets must read the arguments with getBundleExtra("bundle"), not from the
			// top-level extras.
			intent.putExtra("bundle", bundle);
		}

		// -1 means no result is expected; any other value, including 0, goes through
		// startActivityForResult.
		if (requestCode == -1) {

			startActivity(intent);
		} else {

			startActivityForResult(intent, requestCode);
		}
	}

	protected void showInfo(String errorMessage) {

		ToastUtils.showShort(this, errorMessage);
	}

	protected void showProgressDialog(String message) {

		// One dialog is created and then reused; if the activity is finishing and none exists yet,
		// nothing is shown.
		if (!isFinishing() && progressDialog == null) {

			progressDialog = new ProgressDialog(this);
		}

		if (progressDialog == null) {

			return;
		}

		progressDialog.setMessage(message);
		progressDialog.show();
	}

	protected void closeProgressDialog() {

		if (progressDialog != null) {

			// The dialog is dismissed but kept, so the next showProgressDialog reuses it.
			progressDialog.dismiss();
		}
	}

	/*--------------------------------- 扩展部分 ---------------------------------*/

	/**
	 * 加载动画
	 * 
	 * @param context
	 * @return
	 */
	public Dialog getRequestDg(Context context) {
		Dialog dgloading = new Dialog(context, R.style.loadingDialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		View view = LayoutInflater.from(this).inflate(R.layout.bar, null);
		layout.addView(view);
		dgloading.setContentView(layout);
		// Touching outside does not close it; it stays up until hideLoading is called.
		dgloading.setCanceledOnTouchOutside(false);
		return dgloading;
	}

	/**
	 * 显示加载对话框
	 */
	public void showLoading() {
		dgLoading.show();
	}

	/**
	 * 隐藏加载对话框
	 */
	public void hideLoading() {
		dgLoading.dismiss();
	}
}
