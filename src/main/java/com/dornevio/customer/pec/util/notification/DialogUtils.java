package com.dornevio.customer.pec.util.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 工具类:对话框
 */
public class DialogUtils {

	private DialogUtils() {

	}

	/**
	 * 显示只有一个确定按钮的提示框
	 */
	public static void MyWindowAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 创建(未显示的)确定/取消对话框, 两个按钮共用一个监听
	 */
	public static AlertDialog newYesNoDialog(Context context, String title,
			String message, int iconResId, String positiveText,
			String negativeText, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setIcon(iconResId)
				.setPositiveButton(positiveText, listener)
				.setNegativeButton(negativeText, listener).create();
	}
}
