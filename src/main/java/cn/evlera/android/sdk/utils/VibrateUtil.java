package cn.evlera.android.sdk.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 手机震动
 */
public class VibrateUtil {

	/**
	 * 手机震动millis毫秒，需要 android.permission.VIBRATE 权限
	 */
	public static void vibrate(Context context, long millis) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(millis);
	}
}
