package com.dornevio.customer.pec.util.notification;

import android.content.Context;
import android.widget.Toast;

/**
 * 工具类:Toast提示
 */
public class ToastUtils {

	private ToastUtils() {

	}

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
