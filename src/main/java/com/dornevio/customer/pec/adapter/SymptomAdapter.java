package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.SymptomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病临床症状适配器: 每行显示一个症状.
 */
public class SymptomAdapter extends BaseAdapter {

	private List<SymptomBean> entityList = new ArrayList<SymptomBean>();
	private Context context;

	public SymptomAdapter(List<SymptomBean> list, Context context) {
		this.entityList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return entityList.size();
	}

	@Override
	public Object getItem(int position) {
		return entityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_symptom_name;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.symptom_item, null);
			tv_symptom_name = (TextView) convertView.findViewById(R.id.tv_symptom_name);
			convertView.setTag(tv_symptom_name);
		} else {
			tv_symptom_name = (TextView) convertView.getTag();
		}
		tv_symptom_name.setText(entityList.get(position).getName());
		return convertView;
	}

}
