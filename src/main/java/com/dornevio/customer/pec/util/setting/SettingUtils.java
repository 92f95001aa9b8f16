package com.dornevio.customer.pec.util.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 工具类:设置项, 全部保存在一个SharedPreferences文件中
 */
public class SettingUtils {

	private static final String NAME = "setting";

	private SettingUtils() {

	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 按默认值的类型(String, int, boolean)读取
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getSharedPreferences(Context context, String key, T defValue) {
		SharedPreferences sp = getPreferences(context);
		Object value;
		if (defValue instanceof Integer) {
			value = sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			value = sp.getBoolean(key, (Boolean) defValue);
		} else {
			value = sp.getString(key, (String) defValue);
		}
		return (T) value;
	}

	/**
	 * 按值的类型(String, int, boolean)保存
	 */
	public static void setEditor(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	public static void remove(Context context, String key) {
		getPreferences(context).edit().remove(key).commit();
	}

	public static void clear(Context context) {
		getPreferences(context).edit().clear().commit();
	}
}
