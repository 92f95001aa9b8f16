/*
 * Groups blood-pressure readings by calendar day for an expandable list: the day string from
 * DateUtils.timeToYMD is a group header, and the day's readings are its child rows. setItems
 * clears and rebuilds the ordered day list and the per-day map from one input list, then notifies
 * the view; group positions index the day list, whose keys look up the map. Each child row shows
 * the time, systolic, diastolic and heart-rate values, shows alarmed values in red, and shows a
 * remark icon when the reading has content. Tapping a row opens BpSaveActivity with that reading.
 */
package com.dornevio.customer.pec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleExpandAdapter;
import com.dornevio.customer.pec.bean.BP;
import com.dornevio.customer.pec.ui.activity.bp.BpSaveActivity;
import com.dornevio.customer.pec.util.common.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryBloodPressureAdapter extends MySimpleExpandAdapter {

	private Activity activity;
	private static final String TAG = "HistoryBloodPressureAdapter";
	/**
	 * Day keys in first-seen order; its keys must all exist in childMap, because child counts and
	 * rows are looked up through them.
	 */
	private List<String> groupList = new ArrayList<String>();
	private Map<String, List<BP>> childMap = new HashMap<String, List<BP>>();

	public HistoryBloodPressureAdapter(Activity context, List<BP> bps) {
		this.activity = context;
		setItems(bps);
	}

	@Override
	public void setItems(Collection<?> items) {
		// Unchecked cast: anything other than a List of BP fails with ClassCastException here or
		// when elements are read.
		List<BP> bps = (List<BP>) items;
		// Clearing first matters because the builders only append; without it a refresh would keep
		// the previous days and readings.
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
		// A day key missing from childMap would throw here, so groupList and childMap must be
		// built from the same list, as setItems does.
		return childMap.get(groupList.get(groupPosition)).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		// The reading is found through the day key at groupPosition; childPosition follows the
		// order getChildMap added that day's readings.
		final BP patient = childMap.get(groupList.get(groupPosition))
				.get(childPosition);
		ViewChildHolder childHolder = null;
		if (convertView == null) {
			childHolder = new ViewChildHolder();
			convertView = View
					.inflate(activity, R.layout.bp_history_child, null);
			childHolder.rl_clild = (LinearLayout) convertView
					.findViewById(R.id.rl_clild);
			childHolder.tv_time_d = (TextView) convertView
					.findViewById(R.id.tv_time_d);
			childHolder.tv_time_d1 = (TextView) convertView
					.findViewById(R.id.tv_time_d1);
			childHolder.tv_time_d2 = (TextView) convertView
					.findViewById(R.id.tv_time_d2);
			childHolder.tv_shoushu = (TextView) convertView
					.findViewById(R.id.tv_shoushu);
			childHolder.tv_shuzhang = (TextView) convertView
					.findViewById(R.id.tv_shuzhang);
			// Saves the inflated text colours once per new row, so a recycled row that was red can
			// be set back to them.
			childHolder.shoushuColors = childHolder.tv_shoushu.getTextColors();
			childHolder.shuzhangColors = childHolder.tv_shuzhang.getTextColors();
			childHolder.tv_h = (TextView) convertView
					.findViewById(R.id.tv_h);
			childHolder.iv_remark = (ImageView) convertView
					.findViewById(R.id.iv_remark);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ViewChildHolder) convertView.getTag();
		}

		// Show the time without its seconds part
		try {
			// The time is computed once and shared by all three time views; "08:30:15" becomes
			// "08:30". If the text has no colon, substring throws, and the catch leaves the old
			// time on a recycled row.
			String s = DateUtils.timeToHMS(patient.getCreateTimeStr()).substring(0,DateUtils.timeToHMS(patient.getCreateTimeStr()).lastIndexOf(":"));
			childHolder.tv_time_d.setText(s);
			childHolder.tv_time_d1.setText(s);
			childHolder.tv_time_d2.setText(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Alarmed values are shown in red and normal ones in the layout's original colours; a null
		// alarm flag throws here.
		if(patient.getSystolicIsAlarm().equals("yes")){
			childHolder.tv_shoushu.setTextColor(activity.getResources().getColor(R.color.red));
		}else{
			childHolder.tv_shoushu.setTextColor(childHolder.shoushuColors);
		}
		if(patient.getDiastolicIsAlarm().equals("yes")){
			childHolder.tv_shuzhang.setTextColor(activity.getResources().getColor(R.color.red));
		}else{
			childHolder.tv_shuzhang.setTextColor(childHolder.shuzhangColors);
		}

		childHolder.tv_shoushu.setText(patient.getSystolic()+"");
		childHolder.tv_shuzhang.setText(patient.getDiastolic()+"");
		childHolder.tv_h.setText(patient.getHeartrate()+"");
		// Both branches set visibility, so a recycled row never keeps another reading's icon;
		// TextUtils.isEmpty counts both null and "" as no remark.
		if(TextUtils.isEmpty(patient.getContent())){
			childHolder.iv_remark.setVisibility(View.GONE);
		}else{
			childHolder.iv_remark.setVisibility(View.VISIBLE);
		}
		// Rebound on every call so the listener captures the reading this row currently shows.
		childHolder.rl_clild.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						BpSaveActivity.class);
				intent.putExtra("time", patient.getCreateTimeStr());
				// These three values are put in as Strings, so the receiver reads them as strings,
				// not as numbers.
				intent.putExtra("shousuoya", patient.getSystolic()+"");
				intent.putExtra("shuzhangya", patient.getDiastolic()+"");
				intent.putExtra("maibo", patient.getHeartrate()+"");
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
		private TextView tv_time_d2;
		private TextView tv_shoushu;
		private TextView tv_shuzhang;
		private TextView tv_h;
		private ImageView iv_remark;
		private ColorStateList shoushuColors;
		private ColorStateList shuzhangColors;
	}

	class ViewGroupHolder {
		private TextView date_tv;

	}

	/**
	 * Builds the per-day lists recursively: a day with no key gets an empty list, and the whole
	 * input is scanned again, which adds the readings of every keyed day; contains keeps the
	 * continuing outer loops from adding them twice. With A and B on day 1 and C on day 2, A
	 * creates day 1 and the rescan adds A and B. C then creates day 2 and one more rescan adds C,
	 * and the outer loops skip everything after that. Recursion depth equals the number of
	 * distinct days, and equal readings collapse into one.
	 */
	public Map<String, List<BP>> getChildMap(List<BP> patients) {
		for (BP patient : patients) {
			if (childMap.containsKey(DateUtils.timeToYMD(patient.getCreateTimeStr()))) {
				List<BP> l = childMap.get(DateUtils.timeToYMD(patient.getCreateTimeStr()));
				if (!l.contains(patient)) {
					l.add(patient);
				}
			} else {
				// New day: create its list, then rescan so the entries get filled in
				List<BP> lis = new ArrayList<BP>();
				childMap.put(DateUtils.timeToYMD(patient.getCreateTimeStr()), lis);
				getChildMap(patients);
			}
		}
		return childMap;
	}

	/**
	 * Records each day once, in the order its first reading appears.
	 */
	private List<String> getGroupList(List<BP> patients) {
		for (BP p : patients) {
			if (!groupList.contains(DateUtils.timeToYMD(p.getCreateTimeStr()))) {
				groupList.add(DateUtils.timeToYMD(p.getCreateTimeStr()));
			}
		}

		return groupList;
	}

}
