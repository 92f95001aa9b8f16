package com.dornevio.customer.pec.util.common;

import android.os.Environment;

/**
 * 工具类:存储卡
 */
public class SdcardUtil {

	private SdcardUtil() {

	}

	/**
	 * 外部存储根目录, 结尾不带'/'
	 */
	public static String GetAllSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
