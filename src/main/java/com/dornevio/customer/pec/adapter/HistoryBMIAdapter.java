/*
 * Groups BMI measurements by calendar day for an expandable list: the day string from
 * DateUtils.timeToYMD becomes a group header, and that day's entries become its child rows.
 * setItems rebuilds both structures from one list, days first in first-seen order and then the
 * per-day lists, and only then notifies the view, so group positions and child lookups share the
 * same keys. Each child row shows the entry's time, weight and BMI, shows flagged weights in red,
 * and opens BMiSaveActivity with the entry's values when tapped.
 */
package com.dornevio.customer.pec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleExpandAdapter;
import com.dornevio.customer.pec.bean.BMI;
import com.dornevio.customer.pec.ui.activity.bmi.BMiSaveActivity;
import com.dornevio.customer.pec.util.common.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryBMIAdapter extends MySimpleExpandAdapter {

	private Activity activity;
	private static final String TAG = "HistoryBloodPressureAdapter";
	/**
	 * Day keys in the order their first entry appears in the input; a group position indexes this
	 * list, and the key found there looks up childMap.
	 */
	private List<String> groupList = new ArrayList<String>();
	/**
	 * Per-day entries keyed by the same day strings as groupList; every key in groupList must be
	 * present here, or getChildrenCount and getChildView throw on the null list.
	 */
	private Map<String, List<BMI>> childMap = new HashMap<String, List<BMI>>();

	public HistoryBMIAdapter(Activity context, List<BMI> bps) {
		this.activity = context;
		// Builds the groups and children at once, so the adapter can be bound as soon as it is
		// constructed.
		setItems(bps);
	}

	@Override
	public void setItems(Collection<?> items) {
		// Unchecked cast: callers must pass a List of BMI, otherwise a ClassCastException follows
		// here or when an element is read.
		List<BMI> bps = (List<BMI>) items;
		// Both structures are cleared first because the builders below only append, so a second
		// call would otherwise add the new days and entries onto the old ones.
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
		// Finds the entry through the day key at groupPosition; childPosition counts in the order
		// getChildMap added that day's entries.
		final BMI patient = childMap.get(groupList.get(groupPosition))
				.get(childPosition);
		ViewChildHolder childHolder = null;
		if (convertView == null) {
			childHolder = new ViewChildHolder();
			convertView = View
					.inflate(activity, R.layout.bmi_history_child, null);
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
			// Saves the text colours as inflated, once per new row, so later binds can restore
			// them after a red highlight.
			childHolder.shoushuColors = childHolder.tv_shoushu.getTextColors();
			convertView.setTag(childHolder);
		} else {
			childHolder = (ViewChildHolder) convertView.getTag();
		}
		// Turns the weight text red for a flagged entry and restores the inflated colours
		// otherwise, so a recycled row does not keep a previous red. A null measure result throws here.
		if(patient.getMeasureResult().equals("yes")){
			childHolder.tv_shoushu.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			childHolder.tv_shoushu.setTextColor(childHolder.shoushuColors);
		}

		// Show the time without its seconds part
		try {
			// The time text is cut at its last colon, so for example "08:30:15" becomes "08:30"; a
			// value with no colon makes substring throw, and the catch only logs it, so a recycled
			// row keeps the time it showed before.
			childHolder.tv_time_d.setText(DateUtils.timeToHMS(patient.getCreateTimeStr()).substring(0,DateUtils.timeToHMS(patient.getCreateTimeStr()).lastIndexOf(":")));
			childHolder.tv_time_d1.setText(DateUtils.timeToHMS(patient.getCreateTimeStr()).substring(0,DateUtils.timeToHMS(patient.getCreateTimeStr()).lastIndexOf(":")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		childHolder.tv_shoushu.setText(patient.getBodyWeight()+"");
		childHolder.tv_h.setText(patient.getBmi()+"");
		// A new listener is set on every bind so that a recycled row opens the entry it now shows,
		// not the one it showed earlier.
		childHolder.rl_clild.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extras carry this entry's raw values, under the keys below, plus "histrory"
				// set to true.
				Intent intent = new Intent(activity,
						BMiSaveActivity.class);
				intent.putExtra("time", patient.getCreateTimeStr());
				intent.putExtra("tizhong", patient.getBodyWeight());
				intent.putExtra("bmi", patient.getBmi());
				intent.putExtra("neizang", patient.getViscusFat());
				intent.putExtra("daixie", patient.getMetabolism());
				intent.putExtra("jirou", patient.getMuscle());
				intent.putExtra("zhifang", patient.getFatPercentage());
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
		private ColorStateList shoushuColors;
	}

	class ViewGroupHolder {
		private TextView date_tv;

	}

	/**
	 * Fills childMap by recursion: meeting a day with no key yet adds an empty list and rescans
	 * the whole input, and the contains check stops the outer scans from adding an entry twice.
	 * For entries A and B on day 1 and C on day 2, A creates the day 1 list and the rescan adds A
	 * and B. C then creates the day 2 list and a further rescan adds C. After that the outer loops
	 * skip all three, giving day 1 [A, B] and day 2 [C]. Recursion depth equals the number of
	 * distinct days, and an entry equal to one already listed is left out.
	 */
	public Map<String, List<BMI>> getChildMap(List<BMI> patients) {
		for (BMI patient : patients) {
			if (childMap.containsKey(DateUtils.timeToYMD(patient.getCreateTimeStr()))) {
				List<BMI> l = childMap.get(DateUtils.timeToYMD(patient.getCreateTimeStr()));
				if (!l.contains(patient)) {
					l.add(patient);
				}
			} else {
				// New day: create its list, then rescan so the entries get filled in
				List<BMI> lis = new ArrayList<BMI>();
				childMap.put(DateUtils.timeToYMD(patient.getCreateTimeStr()), lis);
				getChildMap(patients);
			}
		}
		return childMap;
	}

	/**
	 * Adds each entry's day once, keeping first-seen order; entries on days D2, D1 and D2 give the
	 * groups D2 and D1.
	 */
	private List<String> getGroupList(List<BMI> patients) {
		for (BMI p : patients) {
			if (!groupList.contains(DateUtils.timeToYMD(p.getCreateTimeStr()))) {
				groupList.add(DateUtils.timeToYMD(p.getCreateTimeStr()));
			}
		}

		return groupList;
	}

}
