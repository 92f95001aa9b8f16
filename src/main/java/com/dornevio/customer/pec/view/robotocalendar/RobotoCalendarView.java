package com.dornevio.customer.pec.view.robotocalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Month calendar: a header with the month title and back/forward arrows, the weekday labels and a
 * 6×7 grid of days. The arrows only tell the listener; a tapped day is reported as a Date. Days can
 * be marked with a background drawable.
 */
public class RobotoCalendarView extends LinearLayout {

	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int COLOR_DAY = Color.parseColor("#272727");
	private static final int COLOR_CURRENT_DAY = Color.parseColor("#1087C4");
	private static final int COLOR_SELECTED_BG = Color.parseColor("#FFB300");

	private RobotoCalendarListener robotoCalendarListener;
	private Calendar currentCalendar;
	private TextView monthTitle;
	/** Cells in grid order; the day of a cell is kept as its tag (null for empty cells). */
	private final TextView[] dayCells = new TextView[42];

	public interface RobotoCalendarListener {
		public void onDateSelected(Date date);

		public void onRightButtonClick();

		public void onLeftButtonClick();
	}

	public RobotoCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		buildViews(context);
		initializeCalendar(Calendar.getInstance(Locale.getDefault()));
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private void buildViews(Context context) {
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		TextView left = headerArrow(context, "<");
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (robotoCalendarListener != null) {
					robotoCalendarListener.onLeftButtonClick();
				}
			}
		});
		TextView right = headerArrow(context, ">");
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (robotoCalendarListener != null) {
					robotoCalendarListener.onRightButtonClick();
				}
			}
		});
		monthTitle = new TextView(context);
		monthTitle.setGravity(Gravity.CENTER);
		monthTitle.setTextColor(COLOR_DAY);
		monthTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
		header.addView(left, new LayoutParams(dp(48), dp(48)));
		header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(right, new LayoutParams(dp(48), dp(48)));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout weekRow = new LinearLayout(context);
		weekRow.setOrientation(HORIZONTAL);
		for (int i = 0; i < 7; i++) {
			TextView label = new TextView(context);
			label.setText(WEEK_DAYS[i]);
			label.setGravity(Gravity.CENTER);
			label.setTextColor(Color.parseColor("#8A8A8A"));
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			weekRow.addView(label, new LayoutParams(0, dp(32), 1));
		}
		addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		OnClickListener dayClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Object day = v.getTag();
				if (day instanceof Integer && robotoCalendarListener != null) {
					Calendar c = (Calendar) currentCalendar.clone();
					c.set(Calendar.DAY_OF_MONTH, (Integer) day);
					robotoCalendarListener.onDateSelected(c.getTime());
				}
			}
		};
		for (int row = 0; row < 6; row++) {
			LinearLayout weekLine = new LinearLayout(context);
			weekLine.setOrientation(HORIZONTAL);
			for (int col = 0; col < 7; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				cell.setOnClickListener(dayClick);
				LayoutParams lp = new LayoutParams(0, dp(44), 1);
				lp.setMargins(dp(2), dp(2), dp(2), dp(2));
				weekLine.addView(cell, lp);
				dayCells[row * 7 + col] = cell;
			}
			addView(weekLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private TextView headerArrow(Context context, String text) {
		TextView arrow = new TextView(context);
		arrow.setText(text);
		arrow.setGravity(Gravity.CENTER);
		arrow.setTextColor(COLOR_CURRENT_DAY);
		arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		arrow.setTypeface(Typeface.DEFAULT_BOLD);
		return arrow;
	}

	public void setRobotoCalendarListener(RobotoCalendarListener robotoCalendarListener) {
		this.robotoCalendarListener = robotoCalendarListener;
	}

	/**
	 * Shows the month of the given calendar and clears all marks.
	 */
	public void initializeCalendar(Calendar calendar) {
		currentCalendar = (Calendar) calendar.clone();
		currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
		monthTitle.setText(String.format("%d年%d月", currentCalendar.get(Calendar.YEAR),
				currentCalendar.get(Calendar.MONTH) + 1));
		int firstCell = currentCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < dayCells.length; i++) {
			TextView cell = dayCells[i];
			int day = i - firstCell + 1;
			cell.setBackgroundDrawable(null);
			cell.setTextColor(COLOR_DAY);
			cell.setTypeface(Typeface.DEFAULT);
			if (day >= 1 && day <= days) {
				cell.setText(String.valueOf(day));
				cell.setTag(Integer.valueOf(day));
				cell.setClickable(true);
			} else {
				cell.setText("");
				cell.setTag(null);
				cell.setClickable(false);
			}
		}
	}

	/**
	 * The cell of a date in the shown month, or null.
	 */
	private TextView cellOf(Date date) {
		if (date == null || currentCalendar == null) {
			return null;
		}
		Calendar c = Calendar.getInstance(Locale.getDefault());
		c.setTime(date);
		if (c.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)
				|| c.get(Calendar.MONTH) != currentCalendar.get(Calendar.MONTH)) {
			return null;
		}
		Integer day = Integer.valueOf(c.get(Calendar.DAY_OF_MONTH));
		for (TextView cell : dayCells) {
			if (day.equals(cell.getTag())) {
				return cell;
			}
		}
		return null;
	}

	public void markDayAsCurrentDay(Date date) {
		TextView cell = cellOf(date);
		if (cell != null) {
			cell.setTextColor(COLOR_CURRENT_DAY);
			cell.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}

	/**
	 * Sets the drawable as the day's background; a later mark replaces an earlier one.
	 */
	public void markDayWithStyle(int style, Date date) {
		TextView cell = cellOf(date);
		if (cell != null) {
			cell.setBackgroundResource(style);
		}
	}

	public void markDayAsSelectedDay(Date date) {
		TextView cell = cellOf(date);
		if (cell != null) {
			cell.setBackgroundColor(COLOR_SELECTED_BG);
		}
	}
}
