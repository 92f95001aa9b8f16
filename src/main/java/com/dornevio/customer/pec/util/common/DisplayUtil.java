package com.dornevio.customer.pec.util.common;

import android.content.Context;

/**
 * 工具类:尺寸换算
 */
public class DisplayUtil {

	private DisplayUtil() {

	}

	/**
	 * dp 转为 px
	 */
	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
