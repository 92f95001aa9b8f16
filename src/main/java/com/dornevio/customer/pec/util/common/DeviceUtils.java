package com.dornevio.customer.pec.util.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 工具类:设备与应用信息
 */
public class DeviceUtils {

	private DeviceUtils() {

	}

	/**
	 * 应用版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
