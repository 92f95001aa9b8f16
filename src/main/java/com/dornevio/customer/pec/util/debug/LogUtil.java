package com.dornevio.customer.pec.util.debug;

import android.util.Log;

import com.dornevio.customer.pec.BuildConfig;

/**
 * 工具类:日志, 只在DEBUG时输出
 */
public class LogUtil {

	private static final String TAG = "pec";

	private LogUtil() {

	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
