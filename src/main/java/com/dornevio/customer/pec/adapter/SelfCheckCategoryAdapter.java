package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.selfcheck.Category;

import java.util.List;

/**
 * 产品类别适配器: 每行显示类别名称.
 */
public class SelfCheckCategoryAdapter extends MySimpleAdapter<Category> {

	private Context context;
	private List<Category> list;

	public SelfCheckCategoryAdapter(Context context, List<Category> list) {
		this.context = context;
		this.list = list;
		setItems(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_category_name;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.selfcheck_category_item, null);
			tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
			convertView.setTag(tv_category_name);
		} else {
			tv_category_name = (TextView) convertView.getTag();
		}
		tv_category_name.setText(list.get(position).getName());
		return convertView;
	}

}
