package com.dornevio.customer.pec.util.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dornevio.customer.pec.ui.view.select.State;

/**
 * 共用帮助类: 选择器默认值, 列表高度
 */
public class Utils {

	private Utils() {

	}

	private static Double parse(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 已存的整数值; 为空或无法解析时返回def
	 */
	public static int getDefaultNum(int def, String value) {
		Double v = parse(value);
		return v == null ? def : v.intValue();
	}

	/**
	 * 三位选择器的数字(百位, 十位, 个位), 如"170"为{1,7,0}; 为空或无法解析时返回digits
	 */
	public static int[] getDefaultNum(int[] digits, String value) {
		Double v = parse(value);
		if (v == null) {
			return digits;
		}
		return toDigits(digits, v.intValue());
	}

	/**
	 * 带小数的三位选择器: State1_2 为一位整数两位小数 ("1.25"为{1,2,5}), 其他为两位整数一位小数 ("5.6"为{0,5,6})
	 */
	public static int[] getDefaultNum(State state, int[] digits, String value) {
		Double v = parse(value);
		if (v == null) {
			return digits;
		}
		int scale = state == State.State1_2 ? 100 : 10;
		return toDigits(digits, (int) Math.round(v * scale));
	}

	private static int[] toDigits(int[] digits, int n) {
		if (n < 0 || n > 999) {
			return digits;
		}
		return new int[] { n / 100, n / 10 % 10, n % 10 };
	}

	/**
	 * 按各行高度设置ListView高度, 另加extraHeight(px)
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int extraHeight) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight()
				* (adapter.getCount() - 1) + extraHeight;
		listView.setLayoutParams(params);
	}
}
