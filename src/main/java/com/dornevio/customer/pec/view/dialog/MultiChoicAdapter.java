package com.dornevio.customer.pec.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornevio.customer.pec.R;

/**
 * Multi-choice rows for MultiChoicDialog. The caller's selected array is kept and toggled in place,
 * so the caller reads its own array afterwards.
 */
public class MultiChoicAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;
	private T[] mObjects;
	private boolean[] mSelected;
	private myOnItemClickListener myClickListener;

	public MultiChoicAdapter(Context context, T[] objects, boolean[] selected) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mObjects = objects;
		this.mSelected = selected;
	}

	public boolean[] getSelectItem() {
		return mSelected;
	}

	@Override
	public int getCount() {
		return mObjects.length;
	}

	@Override
	public T getItem(int position) {
		return mObjects[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.multi_choice_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView.findViewById(R.id.textView);
			viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			viewHolder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTextView.setText(String.valueOf(mObjects[position]));
		viewHolder.mCheckBox.setChecked(mSelected[position]);
		// Only the last row hides its divider.
		viewHolder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView mTextView;
		CheckBox mCheckBox;
		View divider;
	}

	public void setMyOnClickListener(myOnItemClickListener myClickListener) {
		this.myClickListener = myClickListener;
	}

	/**点击item的回调*/
	public interface myOnItemClickListener {
		public void onMyClick(int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggles first, so a listener that clears the whole array has the last word.
		mSelected[position] = !mSelected[position];
		notifyDataSetChanged();
		if (myClickListener != null) {
			myClickListener.onMyClick(position);
		}
	}
}
