package com.dornevio.customer.pec.ui.view.select;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.view.wheel.NumericWheelAdapter;
import com.dornevio.customer.pec.view.wheel.OnWheelChangedListener;
import com.dornevio.customer.pec.view.wheel.WheelView;

import java.util.Calendar;

/**
 * Year/month/day picker (birth date or measurement date), reporting type 0 with a zero-padded
 * "yyyy-MM-dd". MedicalSelectDate is the same picker for a diagnosis date under the caller's code.
 */
public class SelectBirthday extends BaseSelectPopupWindow implements
		View.OnClickListener
{
	/** First year on the year wheel; the last one is the current year. */
	private static final int START_YEAR = 1900;
	private static final String TAG = "SelectBirthday";

	private Activity mContext;
	private View mMenuView;
	private DateNumericAdapter yearAdapter, monthAdapter, dayAdapter;

	private WheelView year, month, day;
	private ImageButton btn_submit, btn_cancel;
	private ViewFlipper viewfipper;
	private final int code;

	public SelectBirthday(Activity context, String date)
	{
		this(context, "选择日期", 0, date);
	}

	protected SelectBirthday(Activity context, String title, int code, String date)
	{
		super(context);
		this.code = code;
		this.mContext = context;
		// Today, unless a parsable "yyyy-MM-dd" (zero padding optional) was given.
		Calendar calendar = Calendar.getInstance();
		int endYear = calendar.get(Calendar.YEAR);
		int curYear = endYear;
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		if (date != null)
		{
			String[] parts = date.trim().split("-");
			if (parts.length == 3)
			{
				try
				{
					int y = Integer.parseInt(parts[0].trim());
					int m = Integer.parseInt(parts[1].trim());
					int d = Integer.parseInt(parts[2].trim());
					if (y >= START_YEAR && y <= endYear && m >= 1 && m <= 12 && d >= 1 && d <= 31)
					{
						curYear = y;
						curMonth = m;
						curDay = d;
					}
				} catch (NumberFormatException e)
				{
					LogUtil.e(TAG, "bad date: " + date);
				}
			}
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.birthday, null);
		TextView tv_select_title = (TextView) mMenuView.findViewById(R.id.tv_select_title);
		tv_select_title.setText(title);
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		year = (WheelView) mMenuView.findViewById(R.id.year);
		month = (WheelView) mMenuView.findViewById(R.id.month);
		day = (WheelView) mMenuView.findViewById(R.id.day);

		btn_submit = (ImageButton) mMenuView.findViewById(R.id.submit);
		btn_cancel = (ImageButton) mMenuView.findViewById(R.id.cancel);

		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		OnWheelChangedListener listener = new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// A new year or month can change the number of days.
				if (wheel != day)
				{
					updateDays();
				}
				if (selectResult != null)
				{
					selectResult.result(code, getValue());
				}
			}
		};

		yearAdapter = new DateNumericAdapter(context, START_YEAR, endYear, null);
		year.setViewAdapter(yearAdapter);
		year.setCurrentItem(curYear - START_YEAR);

		monthAdapter = new DateNumericAdapter(context, 1, 12, "%02d");
		month.setViewAdapter(monthAdapter);
		month.setCurrentItem(curMonth - 1);

		updateDays();
		day.setCurrentItem(curDay - 1);

		year.addChangingListener(listener);
		month.addChangingListener(listener);
		day.addChangingListener(listener);

		viewfipper.addView(mMenuView);
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置透明背景
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.update();
	}

	/**
	 * Gives the day wheel the day count of the chosen month, keeping the day when it still fits.
	 */
	private void updateDays()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, START_YEAR + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		dayAdapter = new DateNumericAdapter(mContext, 1, maxDays, "%02d");
		day.setViewAdapter(dayAdapter);
		day.setCurrentItem(curDay - 1);
	}

	/**
	 * The chosen date as "yyyy-MM-dd", zero padded.
	 */
	private String getValue()
	{
		return String.format("%04d-%02d-%02d", START_YEAR + year.getCurrentItem(),
				month.getCurrentItem() + 1, day.getCurrentItem() + 1);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		super.showAtLocation(parent, gravity, x, y);

		viewfipper.startFlipping();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.submit:
				LogUtil.i(TAG, "date---" + getValue());
				if (selectResult != null)
				{
					selectResult.result(code, getValue());
				}
				this.dismiss();
				break;
			case R.id.cancel:
				this.dismiss();
				break;
		}
	}

	/**
	 * Adapter for numeric wheels.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter
	{
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				String format)
		{
			super(context, minValue, maxValue, format);
			setTextSize(24);
		}

		@Override
		protected void configureTextView(TextView view)
		{
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}

}
