package cn.evlera.android.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 对话框工具
 */
public class DialogUtil {

	/**
	 * 设置好标题和内容的对话框Builder，按钮由调用方添加
	 */
	public static AlertDialog.Builder dialogBuilder(Context context, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		return builder;
	}

	/**
	 * 显示只有一个"确定"按钮的提示框
	 */
	public static void showTips(Context context, String title, String msg) {
		AlertDialog.Builder builder = dialogBuilder(context, title, msg);
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	public static void showTips(Context context, int titleResId, int msgResId) {
		showTips(context, context.getString(titleResId), context.getString(msgResId));
	}
}
