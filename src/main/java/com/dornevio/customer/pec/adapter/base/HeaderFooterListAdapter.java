package com.dornevio.customer.pec.adapter.base;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Title: 包装另一个adapter的adapter
 * Note: 所有调用都交给被包装的adapter, 它的notifyDataSetChanged直接通知列表.
 * It is not a HeaderViewListAdapter, so ListView's own header wrapper can still be unwrapped to it.
 */
public class HeaderFooterListAdapter<E extends BaseAdapter> extends BaseAdapter {

	private final E wrapped;

	/**
	 * @param view 使用这个adapter的列表
	 * @param wrapped 被包装的adapter
	 */
	public HeaderFooterListAdapter(ListView view, E wrapped) {
		this.wrapped = wrapped;
	}

	public E getWrappedAdapter() {
		return wrapped;
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return wrapped.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}
}
