package com.dornevio.customer.pec.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;

/**
 * 工具类:Activity相关
 */
public class ActivityUtils {

	private ActivityUtils() {

	}

	/**
	 * 屏幕高度(px)
	 */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 屏幕宽高(px): [0]宽, [1]高
	 */
	public static int[] getScreenSize() {
		DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 隐藏标题栏, 须在setContentView之前调用
	 */
	public static void hideTitleBar(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 竖屏
	 */
	public static void setScreenVertical(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 切换动画: isEnd为true时是返回上一页的动画, 否则是进入下一页的动画
	 */
	public static void runActivityAnim(Activity activity, boolean isEnd) {
		if (isEnd) {
			activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
		} else {
			activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}
	}
}
