/*
 * Lays out department disease names two per row in a list, or shows a single placeholder row.
 * Every getView call inflates a fresh row and writes entries 2p and 2p+1 into its two text views.
 * Each filled text view gets its entry index as a tag, and a shared click listener class reads
 * that tag to open the symptom screen with that entry's id and name. When mode is 1, the adapter
 * reports one row and shows only the placeholder text.
 */
package com.dornevio.customer.pec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.DepartmentBean;
import com.dornevio.customer.pec.ui.activity.DepartmentActivity;
import com.dornevio.customer.pec.ui.activity.SymptomActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter {

	private List<DepartmentBean> entityList = new ArrayList<DepartmentBean>();
	private Context context;
	private int mode;

	public DepartmentAdapter(List<DepartmentBean> list, Context context, int mode) {
		super();
		this.entityList = list;
		this.context = context;
		this.mode = mode;
	}

	/**
	 * In list mode the count is the number of rows needed for pairs, rounded up: 1 entry gives 1,
	 * 4 give 2 and 5 give 3. An empty list falls through to the last branch and gives 0/2+1 = 1
	 * row.
	 */
	@Override
	public int getCount() {
		int size;

		if (mode == 1) {
			size = 1;
		} else {
			size = entityList.size();
			if (size < 2 && size != 0) {
				size = 1;
			} else if (size % 2 == 0 && size != 0) {
				size = size / 2;
			} else {
				size = size / 2 + 1;
			}
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return entityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, which is why the
		// ViewHolder lint warning is suppressed.
		View view = View.inflate(context, R.layout.activity_department_lv_item, null);

		TextView textViewvisbty = (TextView) view.findViewById(R.id.tv_department_visbty);

		LinearLayout llViewvisbty = (LinearLayout) view.findViewById(R.id.ll_department_visbty);
		
		
		if (mode == 1) {
			textViewvisbty.setVisibility(View.VISIBLE);
			llViewvisbty.setVisibility(View.GONE);

		} else {
			TextView textViewNameOne = (TextView) view.findViewById(R.id.tv_listview_item_one);
			TextView textViewNameTwo = (TextView) view.findViewById(R.id.tv_listview_item_two);
			
			// For example, with 5 entries, row 2 shows entry 4 in the first slot. Entry 5 does not
			// exist, so the second slot is left unset with no listener.
			if (position * 2 <= entityList.size() - 1) {
				textViewNameOne.setText(entityList.get(position * 2).getDiseaseName());
				textViewNameOne.setTag(position * 2);
				textViewNameOne.setOnClickListener(new MyItemClickListener());
			}
			if (position * 2 + 1 <= entityList.size() - 1) {
				textViewNameTwo.setText(entityList.get(position * 2 + 1).getDiseaseName());
				textViewNameTwo.setTag(position * 2 + 1);
				textViewNameTwo.setOnClickListener(new MyItemClickListener());
			}

		}
		return view;
	}

	private class MyItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			
            //取出点击的位置
            int position = (Integer) v.getTag();
            //取出对应的bean对象
            DepartmentBean bean = entityList.get(position);
            LogUtil.i("maokuaile","bean=="+bean.getDiseaseName());
            //点击之后，1,把bean的id和名称传给下次的界面，2开启下次界面
            Intent intent = new Intent(context, SymptomActivity.class);
            
            intent.putExtra("diseaseId", bean.getDiseaseId());
            intent.putExtra("diseaseName", bean.getDiseaseName());
            context.startActivity(intent);
            ((DepartmentActivity)context).overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			
		}
		
	}
}
