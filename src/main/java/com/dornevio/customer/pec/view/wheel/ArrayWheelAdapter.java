package com.dornevio.customer.pec.view.wheel;

import android.content.Context;

/**
 * Wheel adapter over an array; item i shows items[i].toString().
 */
public class ArrayWheelAdapter<T> extends BaseWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		T item = items[index];
		return item != null ? item.toString() : "";
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
