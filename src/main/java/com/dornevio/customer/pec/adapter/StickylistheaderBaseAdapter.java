/*
 * Feeds a sticky-header list of exercise history, one row per record with weekday, month.day, a
 * step-goal progress bar and the step count. Tapping a row opens the exercise history activity for
 * that day. The constructor fills the per-position week header arrays (mheaders, mheaderslong),
 * and getHeaderId and getHeaderView read them directly. Those arrays are built in seven-position
 * blocks counted back from the current date. The item dates only decide how many blocks there are.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.ExerciseHistoryBean;
import com.dornevio.customer.pec.ui.activity.exercise.ExerciseHisActivity;
import com.dornevio.customer.pec.view.steickylistheader.StickyListHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class StickylistheaderBaseAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {
	private LayoutInflater mInflater;
	private final Context mcontext;
	private List<ExerciseHistoryBean> mlist;
	/**
	 * sdf parses item dates and must match their "yyyy-MM-dd HH:mm:ss" form. sdf2 formats header
	 * labels, and sdf3 formats the day passed to the detail screen.
	 */
	private SimpleDateFormat sdf, sdf2, sdf3;
	/**
	 * Starts at construction time and is moved back seven days per week in getSectionLetters, so
	 * header labels depend on when the adapter was created.
	 */
	private Calendar cal;
	/**
	 * Indexed by list position: the label text and the week number of each seven-position block.
	 */
	private String[] mheaders;
	private Long[] mheaderslong;

	// sections 每周位置的index数组
	private int[] mSectionIndices;
	// 每周的头标题数组
	private String[] mSectionLetters;

	public StickylistheaderBaseAdapter(Context context,
			List<ExerciseHistoryBean> list) {
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
		this.mlist = list;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf2 = new SimpleDateFormat("yyyy.MM.dd");
		sdf3 = new SimpleDateFormat("yyyy-MM-dd");
		cal = Calendar.getInstance();

		// getSectionLetters reads the list's first and last items; an empty list (no records in the
		// range) has no sections. It also fills mheaders and mheaderslong, which the header methods need.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
	}

	// 获得每周的位置index 数组
	private int[] getSectionIndices() {
		int count = mlist.size();
		// Number of weeks, rounded up: 10 items give 1 + 1 = 2. Every entry is set to 7.
		int zhouCount = count / 7 + (count % 7 == 0 ? 0 : 1);
		int[] sectionIndices = new int[zhouCount];
		for (int i = 0; i < zhouCount; i++) {
			sectionIndices[i] = 7;
		}
		return sectionIndices;
	}

	// 根据time数据 获得每周的头标题数组
	private String[] getSectionLetters() {
		@SuppressWarnings("unused")
		String firstdate, offdate;
		if (mlist.isEmpty()) {
			return new String[0];
		}
		ExerciseHistoryBean s1 = mlist.get(0);
		ExerciseHistoryBean e1 = mlist.get(mlist.size() - 1);
		int num = mlist.size();
		try {
			// The first item is assumed to be the newest. If it is 13 days after the last item,
			// num = 13 + 1 = 14 days. On a parse failure num stays the item count.
			num = (int) ((sdf.parse(s1.getDate()).getTime() - sdf.parse(
					e1.getDate()).getTime()) / (1000 * 3600 * 24) + 1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Each week fills seven slots, so the last partial week can reach up to six slots past
		// num. With num 10 there are 2 weeks filling slots 0 to 13, within a size of 16.
		mheaders = new String[num + 6];
		mheaderslong = new Long[num + 6];
		// num / 7 is integer division, so Math.ceil adds nothing; the remainder test does the
		// rounding up. For example, 14 gives 2 and 15 gives 3.
		int zhouCount = (int) (Math.ceil(num / 7)
				+ (num % 7 == 0 ? 0 : 1));// 有几组跑
		String[] letters = new String[zhouCount];
		for (int i = 0; i < zhouCount; i++) {
			firstdate = sdf2.format(cal.getTime());

			// Each week spans the current day and the six days before it; the extra -1 below moves
			// to the day before that, where the next week starts.
			cal.add(Calendar.DATE, -6);
			offdate = sdf2.format(cal.getTime());
			letters[i] = firstdate + "-" + offdate;
			cal.add(Calendar.DATE, -1);
			// Position k gets week k / 7. Letters read newest-oldest, while the per-position
			// headers read oldest-newest.
			for (int k = i * 7; k < (i + 1) * 7; k++) {
				mheaders[k] = offdate + "-" + firstdate;
				mheaderslong[k] = (long) i;
			}
		}
		return letters;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int i) {
		return mlist.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.exercise_history_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.week = (TextView) convertView
					.findViewById(R.id.exercise_history_item_week);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.exercise_history_item_date);
			viewHolder.pb = (ProgressBar) convertView
					.findViewById(R.id.exercise_history_item_pb);
			viewHolder.steps = (TextView) convertView
					.findViewById(R.id.exercise_history_item_step_aim);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ExerciseHistoryBean ehb = (ExerciseHistoryBean) getItem(position);
		String exercise_date = ehb.getDate();
		int weekofday = -1, monthofday = -1, month = -1;
		// A one-element array so the click listener can read the value. It stays "" when parsing
		// fails.
		final String[] date = new String[] { "" };
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(exercise_date));
			date[0] = sdf3.format(sdf.parse(exercise_date));
			weekofday = cal.get(Calendar.DAY_OF_WEEK); // 以周天为起始
			monthofday = cal.get(Calendar.DAY_OF_MONTH);
			month = cal.get(Calendar.MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// When parsing failed the values are still -1, so both texts come out empty.
		viewHolder.week.setText(day2Week(weekofday));
		viewHolder.date.setText(day2Month(month, monthofday));

		// A goal of 0 or any goal the steps reached uses the second drawable.
		if (ehb.getAimsteps() <= ehb.getSteps())// 达标与不达标
		{
			viewHolder.pb.setProgressDrawable(mcontext.getResources()
					.getDrawable(R.drawable.exercise_history_item_pb2));
		} else {
			viewHolder.pb.setProgressDrawable(mcontext.getResources()
					.getDrawable(R.drawable.exercise_history_item_pb));
		}
		// Max is set before progress so the new progress is not clamped against the previous row's
		// max.
		viewHolder.pb.setMax(ehb.getAimsteps());
		viewHolder.pb.setProgress(ehb.getSteps());
		viewHolder.steps.setText(ehb.getSteps() + "");

		// Reset on every bind so a recycled row opens its current item's day.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext, ExerciseHisActivity.class);
				intent.putExtra("exercise_token", date[0]);
				mcontext.startActivity(intent);
			}
		});
		return convertView;
	}

	private String day2Week(int i)// 数字转换成星期
	{
		String week = "";
		// Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); any other value, such as -1,
		// returns "".
		switch (i) {
		case 1:
			week = "周日";
			break;
		case 2:
			week = "周一";
			break;
		case 3:
			week = "周二";
			break;
		case 4:
			week = "周三";
			break;
		case 5:
			week = "周四";
			break;
		case 6:
			week = "周五";
			break;
		case 7:
			week = "周六";
			break;
		}
		return week;
	}

	private String day2Month(int i, int ii)// 数字转换成 月.日 样式
	{
		// Calendar.MONTH is zero-based, so the fifth day of month index 2 shows as "3.5".
		if (i != -1 && ii != -1)
			return (i + 1) + "." + ii;
		else
			return "";
	}

	class HeaderViewHolder {
		TextView text;
	}

	private class ViewHolder {
		TextView week;
		TextView date;
		ProgressBar pb;
		TextView steps;
	}

	@Override
	public long getHeaderId(int position) {
		// Positions in the same seven-slot block share an id; position 9 gives week 1.
		return mheaderslong[position];
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps out-of-range sections to the first or last index before the lookup.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the index before the first entry larger than position. With every entry at 7,
		// positions 0 to 6 give -1 and later positions give the last section.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(
					R.layout.stickylistheader_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Indexed by position, not by header id, so it relies on mheaders holding the same label
		// across each block.
		holder.text.setText(mheaders[position]);
		return convertView;
	}

}
