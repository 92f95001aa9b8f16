/*
 * Shows daily step records as list rows with a weekday, a month.day label, a progress bar against
 * the step goal, and the step count. Each record's timestamp is parsed once per bind into calendar
 * fields and a date-only string. The two helpers turn those fields into labels, and the date
 * string becomes the extra that the row's click handler passes when it opens the day's detail
 * screen. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.ExerciseHistoryBean;
import com.dornevio.customer.pec.ui.activity.exercise.ExerciseHisActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ExerciseHistoryAdapter extends BaseAdapter {

	private Context mcontext;
	private List<ExerciseHistoryBean> mdata;
	/**
	 * The first format parses the stored timestamp, and the second reformats it as the date only.
	 */
	private SimpleDateFormat sdf,sdf2;
	
	public ExerciseHistoryAdapter(Context context, List<ExerciseHistoryBean> data) {
		super();
		mcontext = context;
		mdata = data;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf2 = new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.exercise_history_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.week = (TextView) convertView.findViewById(R.id.exercise_history_item_week);
			viewHolder.date = (TextView) convertView.findViewById(R.id.exercise_history_item_date);
			viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.exercise_history_item_pb);
			viewHolder.steps = (TextView) convertView.findViewById(R.id.exercise_history_item_step_aim);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ExerciseHistoryBean ehb = (ExerciseHistoryBean) getItem(position);
		String exercise_date = ehb.getDate();
		int weekofday = -1,monthofday = -1, month = -1;
		// A one-element final array, so the click listener below can read the date set inside the
		// try block.
		final String[] date = {""};
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(exercise_date));
			date[0] = sdf2.format(sdf.parse(exercise_date));//2014-07-01 12:00:00 → 2014-07-01
			weekofday = cal.get(Calendar.DAY_OF_WEEK);
			monthofday = cal.get(Calendar.DAY_OF_MONTH);
			month = cal.get(Calendar.MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		viewHolder.week.setText(day2Week(weekofday));
		
		viewHolder.date.setText(day2Month(month, monthofday));
		
		// The drawable is picked by whether the goal is at or above the step count. It is set
		// before the max and progress.
		if (ehb.getAimsteps() >= ehb.getSteps()) {
			viewHolder.pb.setProgressDrawable(mcontext.getResources().getDrawable(R.drawable.exercise_history_item_pb2));
		}else {
			viewHolder.pb.setProgressDrawable(mcontext.getResources().getDrawable(R.drawable.exercise_history_item_pb));
		}
		viewHolder.pb.setMax(ehb.getAimsteps());
		viewHolder.pb.setProgress(ehb.getSteps());
		
		viewHolder.steps.setText(ehb.getSteps()+"");
		
		// The listener is replaced on every bind, so a recycled row opens the date of the record
		// it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext,ExerciseHisActivity.class);
				intent.putExtra("exercise_token", date[0]);
				mcontext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView week,date;
		ProgressBar pb;
		TextView steps;
		
	}
	
	/**
	 * Calendar.DAY_OF_WEEK numbers Sunday as 1 through Saturday as 7, and any other value,
	 * including -1 from a failed parse, gives "".
	 */
	private String day2Week(int weekday) {
		String s;
		switch (weekday) {
		case 1:
			s = "周日";
			break;
		case 2:
			s = "周一";
			break;
		case 3:
			s = "周二";
			break;
		case 4:
			s = "周三";
			break;
		case 5:
			s = "周四";
			break;
		case 6:
			s = "周五";
			break;
		case 7:
			s = "周六";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}
	
	private String day2Month(int month, int day) {
		// Calendar.MONTH is zero-based, so month 6 and day 1 give "7.1".
		return (month == -1 || day == -1) ? "" : (month+1)+"."+day;
	}

}
