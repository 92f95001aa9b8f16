package com.dornevio.customer.pec.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Title: 单一布局的adapter
 * Note: 子类给出子View的id和每行的更新
 */
public abstract class SingleTypeAdapter<E> extends TypeAdapter {

	private final LayoutInflater inflater;

	private final int layout;

	/**
	 * Starts empty, so the list can ask for the count before setItems is called.
	 */
	private Object[] items = new Object[0];

	public SingleTypeAdapter(Context context, int layoutResId) {
		this.inflater = LayoutInflater.from(context);
		this.layout = layoutResId;
	}

	/**
	 * The array is kept as given and the list is refreshed.
	 */
	public void setItems(Object[] items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@SuppressWarnings("unchecked")
	@Override
	public E getItem(int position) {
		return (E) items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @return 布局中子View的id, update里按下标取用
	 */
	protected abstract int[] getChildViewIds();

	protected abstract void update(int position, E item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
			initialize(convertView, getChildViewIds());
		}
		setCurrentView(convertView);
		update(position, getItem(position));
		return convertView;
	}
}
