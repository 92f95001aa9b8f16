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
 * Hour/minute/second picker opening at the current time, reporting type 1 as "HH:mm:ss".
 */
public class SelectTime extends BaseSelectPopupWindow implements
		View.OnClickListener
{
	private static final String TAG = "SelectTime";

	private Activity mContext;
	private View mMenuView;
	private DateNumericAdapter hoursAdapter, minAdapter, secAdapter;

	private WheelView hours, mins, secs;
	private ImageButton btn_submit, btn_cancel;
	private ViewFlipper viewfipper;

	public SelectTime(Activity context)
	{
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.birthday, null);
		TextView tv_select_title = (TextView) mMenuView.findViewById(R.id.tv_select_title);
		tv_select_title.setText("选择时间");
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		hours = (WheelView) mMenuView.findViewById(R.id.year);
		mins = (WheelView) mMenuView.findViewById(R.id.month);
		secs = (WheelView) mMenuView.findViewById(R.id.day);

		btn_submit = (ImageButton) mMenuView.findViewById(R.id.submit);
		btn_cancel = (ImageButton) mMenuView.findViewById(R.id.cancel);

		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		// 当前时间
		Calendar calendar = Calendar.getInstance();

		OnWheelChangedListener listener = new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				if (selectResult != null)
				{
					selectResult.result(1, getValue());
				}
			}
		};

		hoursAdapter = new DateNumericAdapter(context, 0, 23, "%02d");
		hours.setViewAdapter(hoursAdapter);
		hours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		hours.addChangingListener(listener);

		minAdapter = new DateNumericAdapter(context, 0, 59, "%02d");
		mins.setViewAdapter(minAdapter);
		mins.setCurrentItem(calendar.get(Calendar.MINUTE));
		mins.addChangingListener(listener);

		secAdapter = new DateNumericAdapter(mContext, 0, 59, "%02d");
		secs.setViewAdapter(secAdapter);
		secs.setCurrentItem(calendar.get(Calendar.SECOND));
		secs.addChangingListener(listener);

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
	 * The chosen time as "HH:mm:ss".
	 */
	private String getValue()
	{
		return String.format("%02d:%02d:%02d", hours.getCurrentItem(), mins.getCurrentItem(),
				secs.getCurrentItem());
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
				LogUtil.i(TAG, "time---" + getValue());
				if (selectResult != null)
				{
					selectResult.result(1, getValue());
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
