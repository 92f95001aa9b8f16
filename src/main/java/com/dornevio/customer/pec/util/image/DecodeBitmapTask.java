package com.dornevio.customer.pec.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/**
 * 在后台从文件解码图片, 按最大宽高缩小采样; 失败时结果为null
 */
public abstract class DecodeBitmapTask extends AsyncTask<Void, Void, Bitmap> {

	protected final int maxWidth;
	protected final int maxHeight;
	protected final String path;

	public DecodeBitmapTask(int maxWidth, int maxHeight, String path) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.path = path;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (maxWidth > 0 && maxHeight > 0
				&& options.outWidth / (sample * 2) >= maxWidth
				&& options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
