/*
 * Shows a list of IntelligentBean items, each as a row with an image loaded through DataCenter, a
 * name and a description. The adapter reads the list it was given directly and builds every row
 * anew on each getView call.
 */
package com.dornevio.customer.pec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.IntelligentBean;

import java.util.ArrayList;
import java.util.List;

public class HospitalSuggAdapter extends BaseAdapter {

	private List<IntelligentBean> entityList = new ArrayList<IntelligentBean>();
	private Context context;
	private TextView textView;

	public HospitalSuggAdapter(List<IntelligentBean> entityList, Context context) {
		// Keeps the caller's list itself, not a copy, so the rows reflect later changes to that
		// list once the view refreshes; a null list makes getCount throw.
		this.entityList = entityList;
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
		// The id is just the position, so it changes when items move.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IntelligentBean intelligentBean = entityList.get(position);
		// A fresh row is inflated on every call and convertView is ignored; the SuppressLint
		// annotation hides the lint warning about this.
		View inflate = View.inflate(context, R.layout.activity_hospital_sugg_item, null);
		ImageView iv = (ImageView) inflate.findViewById(R.id.iv_hosp_sugg_item);
		// The field is overwritten on each call, so it refers to the title of the most recently
		// built row.
		textView = (TextView) inflate.findViewById(R.id.tv_hosp_sugg_item);
		TextView tv_next = (TextView) inflate.findViewById(R.id.tv_hosp_sugg_item_next);
		RelativeLayout rl_on = (RelativeLayout) inflate.findViewById(R.id.rl_hosp_sugg_item_on);

		DataCenter.get().loadImage(intelligentBean.getPhotoPath(), iv, null);
		textView.setText(intelligentBean.getName());
		tv_next.setText(intelligentBean.getDescribe());

		return inflate;
	}

}
