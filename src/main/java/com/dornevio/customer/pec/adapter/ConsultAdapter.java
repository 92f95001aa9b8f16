package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.ConsultBean;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.view.ViewUtils;
import com.dornevio.customer.pec.view.BadgeView;

import java.util.List;

/**
 * 健康资讯分类适配器: 每行一个分类名称, 有未读资讯(readStatus == 2)时显示红点.
 */
public class ConsultAdapter extends BaseAdapter {

	private Context context;
	private List<ConsultBean> list;

	public ConsultAdapter(Context context, List<ConsultBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.consult_item, null);
			holder = new ViewHolder();
			holder.tv_ptype_name = (TextView) convertView.findViewById(R.id.tv_ptype_name);
			holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
			holder.bv = new BadgeView(context, holder.tv_tip);
			holder.bv.setText("");
			holder.bv.setHeight((int) ViewUtils
					.convertDpToPixel(Constants.BADGEVIEWSIZE, context));
			holder.bv.setWidth((int) ViewUtils
					.convertDpToPixel(Constants.BADGEVIEWSIZE, context));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConsultBean item = list.get(position);
		holder.tv_ptype_name.setText(item.getPtypeName());
		// 2 为未读
		if (item.getReadStatus() == 2) {
			holder.bv.show();
		} else {
			holder.bv.hide();
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_ptype_name;
		TextView tv_tip;
		BadgeView bv;
	}

}
