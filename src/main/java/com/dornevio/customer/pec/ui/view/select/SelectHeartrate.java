/*
 * Popup for picking a pulse value, titled "脉搏", as a number from 0 to 199. It uses three digit
 * wheels: hundreds 0–1, tens 0–9 and units 0–9. On each wheel change and on submit, the formatted
 * number goes through the inherited SelectResult callback with type 4. Submit and cancel both
 * dismiss the popup, and showAtLocation starts the flipper that hosts the layout.
 */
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

public class SelectHeartrate extends BaseSelectPopupWindow implements
		View.OnClickListener
{
	private Activity mContext;
	private View mMenuView;
	private DateNumericAdapter secAdapter,hoursAdapter,minAdapter;

	private WheelView secs,hours,mins;
	private ImageButton btn_submit, btn_cancel;
	private ViewFlipper viewfipper;

	/**
	 * The constructor reads these fields as the starting wheel positions, so the picker always
	 * opens at 0,7,5, which reads as 75.
	 */
	private int mCurHours = 0;
	private int mCurMin = 7;
	private int mCurSecs = 5;

	private static final String TAG = "SelectBirthday";

	@SuppressWarnings("deprecation")
	public SelectHeartrate(Activity context)
	{
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.birthday, null);
		TextView tv_select_title=(TextView) mMenuView.findViewById(R.id.tv_select_title);
	    // The title is fixed here rather than passed in.
	    tv_select_title.setText("脉搏");
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The year, month and day wheels of the shared layout hold the hundreds, tens and units
		// digits.
		hours = (WheelView) mMenuView.findViewById(R.id.year);
		mins = (WheelView) mMenuView.findViewById(R.id.month);
		secs = (WheelView) mMenuView.findViewById(R.id.day);

		btn_submit = (ImageButton) mMenuView.findViewById(R.id.submit);
		btn_cancel = (ImageButton) mMenuView.findViewById(R.id.cancel);

		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		Calendar.getInstance();

		OnWheelChangedListener listener = new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// Changes are reported only once a SelectResult has been set.
				if (selectResult != null)
				{
					
					// Leading zeros are suppressed: the hundreds digit is left out when it is 0,
					// and the tens digit only when it and the hundreds digit are both 0. So 0,7,5
					// gives "75", 1,2,0 gives "120" and 0,0,0 gives "0".
					selectResult
							.result(4,new StringBuilder()
							.append(hours.getCurrentItem()==0 ? "" : hours.getCurrentItem())
							.append(mins.getCurrentItem()==0 ? hours.getCurrentItem()==0?"": "0" : mins.getCurrentItem())
							.append((secs.getCurrentItem())).toString());
				}
			}
		};

		minAdapter = new DateNumericAdapter(context, 0, 9,
				mCurMin);
		mins.setViewAdapter(minAdapter);
		mins.setCurrentItem(mCurMin);
		mins.addChangingListener(listener);

		// Each wheel gets its adapter and starting position before the listener is added; the
		// hundreds wheel allows only 0 or 1.
		hoursAdapter = new DateNumericAdapter(context, 0, 1,
				mCurHours);
		hours.setViewAdapter(hoursAdapter);
		hours.setCurrentItem(mCurHours);
		hours.addChangingListener(listener);

		secAdapter = new DateNumericAdapter(mContext, 0,
				9, mCurSecs);
		secs.setViewAdapter(secAdapter);
		secs.setCurrentItem(mCurSecs);
		secs.addChangingListener(listener);

		secs.setCurrentItem(mCurSecs);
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

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		super.showAtLocation(parent, gravity, x, y);

		// The flipper is started only after the popup is on screen; mMenuView is its one child.
		viewfipper.startFlipping();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.submit:
				LogUtil.i(
						TAG,
						"year---"
								+ hours.getCurrentItem() + "---month--"
								+ mins.getCurrentItem() + "--day---"
								+ secs.getCurrentItem());
				// Submit reaches selectResult without the null check that the wheel listener uses,
				// so a SelectResult has to be set before the user can press it.
				selectResult
						.result(4,new StringBuilder()
						.append(hours.getCurrentItem()==0 ? "" : hours.getCurrentItem())
						.append(mins.getCurrentItem()==0 ? hours.getCurrentItem()==0?"": "0" : mins.getCurrentItem())
						.append((secs.getCurrentItem())).toString());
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
		// Index of current item
		int currentItem;
		// Current value
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				String format)
		{
			super(context, minValue, maxValue, format);
			setTextSize(24);
		}

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current)
		{
			super(context, minValue, maxValue);
			// currentValue stores the starting digit; the wheel's position is set separately
			// through setCurrentItem.
			this.currentValue = current;
			setTextSize(24);
		}

		@Override
		protected void configureTextView(TextView view)
		{
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index)
		{
			// currentItem ends up holding the last index rendered, not the wheel's selection.
			this.currentItem = index;
			return super.getItemText(index);
		}
	}

}
