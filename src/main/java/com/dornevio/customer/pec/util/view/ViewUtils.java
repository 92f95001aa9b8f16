package com.dornevio.customer.pec.util.view;

import android.content.Context;
import android.view.View;

/**
 * 工具类:View
 */
public class ViewUtils {

	private ViewUtils() {

	}

	/**
	 * dp 转为 px
	 */
	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * gone为true时隐藏(GONE), 否则显示
	 */
	public static void setGone(View view, boolean gone) {
		view.setVisibility(gone ? View.GONE : View.VISIBLE);
	}
}
