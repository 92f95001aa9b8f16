package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.HealthFollowupBean;
import com.dornevio.customer.pec.ui.activity.HealthFollowupMoreInfo;

import java.util.List;

/**
 * 健康随访适配器: 每行显示随访内容和日期, 点击打开该次随访的详情.
 */
public class HealthFollowupAdapter extends BaseAdapter {

	private Context context;
	private List<HealthFollowupBean> list;

	public HealthFollowupAdapter(Context context, List<HealthFollowupBean> list) {
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.health_followup_item, null);
			holder = new ViewHolder();
			holder.tv_followup_content = (TextView) convertView.findViewById(R.id.tv_followup_content);
			holder.tv_followup_date = (TextView) convertView.findViewById(R.id.tv_followup_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HealthFollowupBean item = list.get(position);
		holder.tv_followup_content.setText(item.getContent());
		holder.tv_followup_date.setText(item.getDate());
		// 详情页按行号(0..4)选择随访页面
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HealthFollowupMoreInfo.class);
				intent.putExtra("id", position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_followup_content;
		TextView tv_followup_date;
	}

}
