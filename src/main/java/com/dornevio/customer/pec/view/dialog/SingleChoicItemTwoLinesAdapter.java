/*
 * Same selection and click handling as the one-line adapter, but each row shows two texts: a title
 * from mObjects and a description from subObjects at the same position. Both arrays are given at
 * construction, and only mObjects can be replaced later.
 */
package com.dornevio.customer.pec.view.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornevio.customer.pec.R;

public class SingleChoicItemTwoLinesAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener{
	
	private LayoutInflater mInflater;
	private T[] mObjects;
	private T[] subObjects;//第二行的item内容
	private Context mContext;
	private int mSelectItem = 0;
	private myOnItemClickListener myClickListener;
	
	public SingleChoicItemTwoLinesAdapter(Context context, int checkBoxResourceId) {
		init(context);
	}

	public SingleChoicItemTwoLinesAdapter(Context context, T[] objects) {
		this.mContext = context;
		if (null != objects) {
			this.mObjects = objects;
		}
	}

	public SingleChoicItemTwoLinesAdapter(Context context, T[] objects, int checkBoxResourceId) {
		init(context);
		if (null != objects) {
			this.mObjects = objects;
		}
	}
	
	/**
	 * subObjects is stored only when objects is non-null. It must be at least as long as objects,
	 * since getView indexes both with the same position.
	 */
	public SingleChoicItemTwoLinesAdapter(Context context, T[] objects,T[] subObjects, int checkBoxResourceId) {
		init(context);
		if (null != objects) {
			this.mObjects = objects;
			this.subObjects = subObjects;
		}
	}

	private void init(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only the titles are replaced and subObjects stays as it is. The new array must line up with
	 * the existing descriptions, so three new titles need at least three descriptions.
	 */
	public void refreshData(T[] objects) {
		if (null != objects) {
			this.mObjects = objects;
			setSelectItem(0);
		}
	}
	
	public void setSelectItem(int selectItem)
	{
		// With 4 items, 4 or -1 is ignored without a redraw; 0 to 3 updates the index and redraws.
		if(selectItem >= 0 && selectItem < mObjects.length)
		{
			mSelectItem = selectItem;
			notifyDataSetChanged();
		}
	}
	
	public int getSelectItem()
	{
		return mSelectItem;
	}
	
	@Override
	public int getCount() {
		// mObjects stays null under the Context-and-id constructor, and this length read throws
		// until an array arrives.
		return mObjects.length;
	}

	@Override
	public T getItem(int position) {
		return mObjects[position];
	}

	public int getPosition(T item) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.twolines_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView.findViewById(R.id.textView);
			viewHolder.textView_second = (TextView) convertView.findViewById(R.id.textView_second);
			viewHolder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This cast and the one on the next line both require T to be String at runtime.
		viewHolder.mTextView.setText((String) mObjects[position]);
		//显示描述
		viewHolder.textView_second.setText((String) subObjects[position]);
		
		// Only the final row hides its divider; with 3 items that is position 2.
		if(position == this.getCount()-1){
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			// recycled views may still have the divider hidden
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView mTextView;
		public TextView textView_second;
		public View divider;
	}

	public void setMyOnClickListener(myOnItemClickListener myClickListener) {
		this.myClickListener = myClickListener;
	}

	/**点击item的回调*/
	public interface myOnItemClickListener {
		public void onMyClick(int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The callback runs before mSelectItem moves, so getSelectItem inside it still returns the
		// previous index.
		if (myClickListener != null) {
			myClickListener.onMyClick(position);
		}
		Log.i("bobo", "onItemClick");
		if(position != mSelectItem) {
			mSelectItem = position;
			notifyDataSetChanged();
		}
		
	}
	
}
