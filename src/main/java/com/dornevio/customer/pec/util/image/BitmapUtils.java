package com.dornevio.customer.pec.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 工具类:图片尺寸
 */
public class BitmapUtils {

	private BitmapUtils() {

	}

	/**
	 * 图片显示尺寸(px): 宽为屏幕宽度/factor, 高按图片宽高比
	 * 
	 * @return {宽, 高}
	 */
	public static float[] getBitmapConfiguration(Bitmap bitmap, ImageView view, float factor) {
		float width = view.getContext().getResources().getDisplayMetrics().widthPixels / factor;
		float height = width * bitmap.getHeight() / bitmap.getWidth();
		return new float[] { width, height };
	}
}
