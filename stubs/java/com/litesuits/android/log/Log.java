/*
 * Stand-in for com.litesuits.android.log.Log of the litesuits android-common library, which no
 * registry serves. Called members only; it writes through android.util.Log.
 */
package com.litesuits.android.log;

public class Log {

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}

	public static int w(String tag, String msg) {
		return android.util.Log.w(tag, msg);
	}

	public static int v(String tag, String msg) {
		return android.util.Log.v(tag, msg);
	}
}
