package com.dornevio.customer.pec.util.common;

import android.os.Handler;
import android.os.Message;

public abstract class MyAsyncTask {

	public void execute() {

		onPreExecute();

		new Thread() {
			public void run() {

				doInBackground();

				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	public abstract void doInBackground();

	public abstract void onPreExecute();

	public abstract void onPostExecute();

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			onPostExecute();
		}
	};
}
