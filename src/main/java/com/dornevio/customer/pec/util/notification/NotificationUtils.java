/*
 * Posts and cancels system notifications by id through the NotificationManager taken from the
 * application singleton, so callers need no Context. Passing the same id to show and cancel
 * targets the same notification.
 */
package com.dornevio.customer.pec.util.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dornevio.customer.pec.MyApplication;

/**
 * 工具类:处理notification
 */
public class NotificationUtils {

	/**
	 * Private so the static helpers are never instantiated.
	 */
	private NotificationUtils() {

	}

	/**
	 * 显示notification
	 */
	public static void show(Notification notification, int notificationId) {
		NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * 取消通知
	 */
	public static void cancel(int notificationId) {
		NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}
}
