package com.dornevio.customer.pec.adapter.base;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * Keeps the children of a row layout by index: initialize looks the child ids up once and stores
 * the child views as the layout's tag. Calls without a layout act on the current view.
 */
public class ViewUpdater {

	private static final NumberFormat FORMAT_INT = NumberFormat.getIntegerInstance();

	private View view;

	public ViewUpdater() {
	}

	/**
	 * Finds the children with the given ids, stores them as the layout's tag and makes the layout
	 * the current view.
	 */
	public View initialize(View layout, int[] childIds) {
		View[] children = new View[childIds.length];
		for (int i = 0; i < childIds.length; i++) {
			children[i] = layout.findViewById(childIds[i]);
		}
		layout.setTag(children);
		view = layout;
		return layout;
	}

	public void setCurrentView(View view) {
		this.view = view;
	}

	public View[] getChildren(View layout) {
		return (View[]) layout.getTag();
	}

	public View view(int index) {
		return view(view, index);
	}

	public View view(View layout, int index) {
		return getChildren(layout)[index];
	}

	public TextView textView(int index) {
		return (TextView) view(index);
	}

	public TextView textView(View layout, int index) {
		return (TextView) view(layout, index);
	}

	public ImageView imageView(int index) {
		return (ImageView) view(index);
	}

	public ImageView imageView(View layout, int index) {
		return (ImageView) view(layout, index);
	}

	public <T> T getView(int index, Class<T> type) {
		return getView(view, index, type);
	}

	public <T> T getView(View layout, int index, Class<T> type) {
		return type.cast(view(layout, index));
	}

	public TextView setText(int index, CharSequence value) {
		return setText(view, index, value);
	}

	public TextView setText(View layout, int index, CharSequence value) {
		TextView text = textView(layout, index);
		text.setText(value);
		return text;
	}

	/**
	 * value is a string resource id.
	 */
	public TextView setText(int index, int value) {
		return setText(view, index, value);
	}

	public TextView setText(View layout, int index, int value) {
		TextView text = textView(layout, index);
		text.setText(value);
		return text;
	}

	/**
	 * Shows the number with grouping, e.g. 12345 as "12,345".
	 */
	public TextView setNumber(int index, long value) {
		return setNumber(view, index, value);
	}

	public TextView setNumber(View layout, int index, long value) {
		return setText(layout, index, FORMAT_INT.format(value));
	}

	public View setGone(int index, boolean gone) {
		return setGone(view, index, gone);
	}

	public View setGone(View layout, int index, boolean gone) {
		View child = view(layout, index);
		child.setVisibility(gone ? View.GONE : View.VISIBLE);
		return child;
	}

	public CompoundButton setChecked(int index, boolean checked) {
		return setChecked(view, index, checked);
	}

	public CompoundButton setChecked(View layout, int index, boolean checked) {
		CompoundButton button = (CompoundButton) view(layout, index);
		button.setChecked(checked);
		return button;
	}

	/**
	 * Sets the text and shows the TextView, or hides it when the text is empty.
	 */
	public TextView setVisibleText(int index, CharSequence text) {
		return setVisibleText(view, index, text);
	}

	public TextView setVisibleText(View layout, int index, CharSequence text) {
		TextView textView = textView(layout, index);
		textView.setText(text);
		textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		return textView;
	}
}
