/*
 * Receives broadcast intents carrying band touch events and passes them to the touch listener held
 * by BongManager. onReceive drops an event unless scanning is on, touch listening is open and a
 * user MAC is known, checked in that order and logged only in debug mode. It then reads "time" and
 * the "envenType" code from the extras: 1 becomes a short touch sent to onTouch, 2 a long touch
 * sent to onLongTouch, and any other code is ignored.
 */
package cn.evlera.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evlera.android.sdk.event.TouchEvent;
import cn.evlera.android.sdk.event.TouchEventListener;

/**
 *
 * 系统广播接收器
 */
public class BongDataReceiver extends BroadcastReceiver {
	private String TAG = BongDataReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isDebug = BongManager.isDebuged();
		Bundle bundle = intent.getExtras();
		// An intent with no extras is skipped without any log, even in debug mode.
		if (bundle != null) {
			if (!BongManager.isScanning()) {
				if (isDebug)
					Log.w(TAG, "扫描未开启...");
				return;
			}
			if (!BongManager.isTouchOpen()) {
				if (isDebug)
					Log.w(TAG, "监听未打开...");
				return;
			}
			if (BongManager.getUserMac() == null) {
				if (isDebug)
					Log.e(TAG, "收到事件，但没有获取到mac...");
				return;
			}

			int rssi;
			String deviceMac;
			String deviceName;

			long time = bundle.getLong("time");
			// A missing key reads as 0, which reaches the default branch and does nothing.
			int envenType = bundle.getInt("envenType");

			if (isDebug)
				Log.v(TAG, "收到事件：" + envenType + "   时间：" + time);

			switch (envenType) {
				case 1:// 短触事件
					rssi = bundle.getInt("rssi");
					deviceName = bundle.getString("deviceName");
					deviceMac = bundle.getString("deviceMac");
					// The listener is looked up for each event, so a missing listener means the
					// event is only logged.
					TouchEventListener listener = BongManager.getTouchEventListener();
					if (listener != null)
						listener.onTouch(new TouchEvent(time, 1, deviceName, deviceMac, rssi));
					if (isDebug)
						Log.w(TAG, "收到 短触 事件：" + deviceMac);
					break;
				case 2:// 长触事件
					rssi = bundle.getInt("rssi");
					deviceName = bundle.getString("deviceName");
					deviceMac = bundle.getString("deviceMac");
					TouchEventListener listener2 = BongManager.getTouchEventListener();
					if (listener2 != null) {
						listener2.onLongTouch(new TouchEvent(time, 2, deviceName, deviceMac, rssi));
					}
					if (isDebug)
						Log.w(TAG, "收到 长触 事件：" + deviceMac);
					break;
				default:
					break;
			}
		}
	}
}
