/*
 * Stand-in for com.litesuits.android.async.SimpleSafeTask of the litesuits android-common library,
 * which no registry serves. Called members only: doInBackgroundSafely runs on a background thread,
 * then onPostExecuteSafely(result, exception) runs on the main thread; what either throws is caught.
 */
package com.litesuits.android.async;

import android.os.Handler;
import android.os.Looper;

public abstract class SimpleSafeTask<T> {

	protected abstract T doInBackgroundSafely() throws Exception;

	protected void onPostExecuteSafely(T result, Exception e) throws Exception {
	}

	public void execute() {
		new Thread() {
			@Override
			public void run() {
				T result = null;
				Exception error = null;
				try {
					result = doInBackgroundSafely();
				} catch (Exception e) {
					error = e;
				}
				final T r = result;
				final Exception e = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							onPostExecuteSafely(r, e);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
			}
		}.start();
	}
}
