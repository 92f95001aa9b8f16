/*
 * Groups SpO2 measurements by calendar day for an expandable list, with the day from
 * DateUtils.timeToYMD as the group header and the day's entries as child rows. setItems clears and
 * refills the ordered day list and the per-day map from one input list, then notifies the view,
 * and every group and child lookup goes from position to day key to list. Each child row shows the
 * time, the SpO2 value and the pulse value, and a tap opens SPOSaveActivity with that entry.
 */
package com.dornevio.customer.pec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleExpandAdapter;
import com.dornevio.customer.pec.bean.SPO;
import com.dornevio.customer.pec.ui.activity.spo.SPOSaveActivity;
import com.dornevio.customer.pec.util.common.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistorySPOAdapter extends MySimpleExpandAdapter {

	private Activity activity;
	private static final String TAG = "HistoryBloodPressureAdapter";
	/**
	 * Day keys in first-seen order; each must have a list in childMap, or getChildrenCount and
	 * getChildView throw.
	 */
	private List<String> groupList = new ArrayList<String>();
	private Map<String, List<SPO>> childMap = new HashMap<String, List<SPO>>();

	public HistorySPOAdapter(Activity context, List<SPO> bps) {
		this.activity = context;
		setItems(bps);
	}

	@Override
	public void setItems(Collection<?> items) {
		// Unchecked cast; the collection must be a List of SPO.
		List<SPO> bps = (List<SPO>) items;
		// Cleared before rebuilding because getGroupList and getChildMap only ever add.
		groupList.clear();
		childMap.clear();
		getGroupList(bps);
		getChildMap(bps);
		notifyDataSetChanged();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewGroupHolder groupHolder = null;
		if (convertView == null) {
			groupHolder = new ViewGroupHolder();
			convertView = View.inflate(activity, R.layout.histroy_group_item,
					null);
			groupHolder.date_tv = (TextView) convertView
					.findViewById(R.id.group_date_tv);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewGroupHolder) convertView.getTag();
		}
		groupHolder.date_tv.setText(groupList.get(groupPosition));
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childMap.get(groupList.get(groupPosition)).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		// Finds the entry through the day key at groupPosition; childPosition follows insertion
		// order within that day.
		final SPO patient = childMap.get(groupList.get(groupPosition))
				.get(childPosition);
		ViewChildHolder childHolder = null;
		if (convertView == null) {
			childHolder = new ViewChildHolder();
			convertView = View
					.inflate(activity, R.layout.spo_history_child, null);
			childHolder.rl_clild = (LinearLayout) convertView
					.findViewById(R.id.rl_clild);
			childHolder.tv_time_d = (TextView) convertView
					.findViewById(R.id.tv_time_d);
			childHolder.tv_time_d1 = (TextView) convertView
					.findViewById(R.id.tv_time_d1);
			childHolder.tv_shoushu = (TextView) convertView
					.findViewById(R.id.tv_shoushu);
			childHolder.tv_h = (TextView) convertView
					.findViewById(R.id.tv_h);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ViewChildHolder) convertView.getTag();
		}
		// The SpO2 text is set to red on every bind, whatever the value, so no original colour is
		// kept for this row.
		childHolder.tv_shoushu.setTextColor(activity.getResources().getColor(R.color.red));

		// Show the time without its seconds part
		try {
			// The time text is cut at its last colon, so "08:30:15" shows as "08:30"; with no
			// colon, substring throws, and the catch leaves the row's earlier text in place.
			childHolder.tv_time_d.setText(DateUtils.timeToHMS(patient.getCreateTimeStr()).substring(0,DateUtils.timeToHMS(patient.getCreateTimeStr()).lastIndexOf(":")));
			childHolder.tv_time_d1.setText(DateUtils.timeToHMS(patient.getCreateTimeStr()).substring(0,DateUtils.timeToHMS(patient.getCreateTimeStr()).lastIndexOf(":")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		childHolder.tv_shoushu.setText(patient.getSpo2()+"");
		childHolder.tv_h.setText(patient.getPr()+"");
		// A new listener per bind keeps a recycled row tied to the entry it now displays.
		childHolder.rl_clild.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						SPOSaveActivity.class);
				intent.putExtra("time", patient.getCreateTimeStr());
				// The SpO2 and pulse values go into the extras as their own types, with "histrory"
				// set to true below.
				intent.putExtra("spo2", patient.getSpo2());
				intent.putExtra("pr", patient.getPr());
				intent.putExtra("content", patient.getContent());
				intent.putExtra("histrory", true);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	class ViewChildHolder {
		private LinearLayout rl_clild;
		private TextView tv_time_d;
		private TextView tv_time_d1;
		private TextView tv_shoushu;
		private TextView tv_h;
	}

	class ViewGroupHolder {
		private TextView date_tv;

	}

	/**
	 * Recursive fill: an unseen day gets an empty list and triggers a full rescan, which adds
	 * entries for all keyed days, and contains stops repeats when the outer loops continue. For A
	 * and B on day 1 and C on day 2, the first rescan adds A and B, a second adds C, and the outer
	 * loops then add nothing. Depth equals the number of distinct days.
	 */
	public Map<String, List<SPO>> getChildMap(List<SPO> patients) {
		for (SPO patient : patients) {
			if (childMap.containsKey(DateUtils.timeToYMD(patient.getCreateTimeStr()))) {
				List<SPO> l = childMap.get(DateUtils.timeToYMD(patient.getCreateTimeStr()));
				if (!l.contains(patient)) {
					l.add(patient);
				}
			} else {
				// New day: create its list, then rescan so the entries get filled in
				List<SPO> lis = new ArrayList<SPO>();
				childMap.put(DateUtils.timeToYMD(patient.getCreateTimeStr()), lis);
				getChildMap(patients);
			}
		}
		return childMap;
	}

	/**
	 * Adds each day once, in the order its first entry appears.
	 */
	private List<String> getGroupList(List<SPO> patients) {
		for (SPO p : patients) {
			if (!groupList.contains(DateUtils.timeToYMD(p.getCreateTimeStr()))) {
				groupList.add(DateUtils.timeToYMD(p.getCreateTimeStr()));
			}
		}

		return groupList;
	}

}
