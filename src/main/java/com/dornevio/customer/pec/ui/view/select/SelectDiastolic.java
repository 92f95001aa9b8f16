/*
 * Popup with three digit wheels for picking a whole number from 0 to 199: the hundreds wheel runs
 * 0–1, and the tens and units wheels run 0–9. Each wheel change and the submit button report the
 * number as text through the inherited SelectResult callback with type 3, and submit then
 * dismisses the popup. The constructor takes a title and the starting digits, and showAtLocation
 * starts the flipper that hosts the layout.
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

public class SelectDiastolic extends BaseSelectPopupWindow implements
		View.OnClickListener
{
	private Activity mContext;
	private View mMenuView;
	private DateNumericAdapter secAdapter,hoursAdapter,minAdapter;

	private WheelView secs,hours,mins;
	private ImageButton btn_submit, btn_cancel;
	private ViewFlipper viewfipper;

	/**
	 * The constructor does not read these field defaults, because its parameters of the same names
	 * shadow them.
	 */
	private int mCurHours = 0;
	private int mCurMin = 8;
	private int mCurSecs = 0;

	private static final String TAG = "SelectBirthday";
	public SelectDiastolic(Activity context,String flagtxt,int mCurHours,int mCurMin,int mCurSecs)
	{
		super(context);
		this.mContext = context;
		// When no value was given (all digits 0), the tens digit is set to 8, so the picker opens
		// at 80.
		if(mCurHours==0&&mCurMin==0&&mCurSecs==0){
			mCurMin=8;
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.birthday, null);
		TextView tv_select_title=(TextView) mMenuView.findViewById(R.id.tv_select_title);
	    tv_select_title.setText(flagtxt);
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The layout's year, month and day wheels serve as the hundreds, tens and units digits.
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
				// The null check lets wheels change before setSelectResult has been called.
				if (selectResult != null)
				{
					
					// Leading zeros are dropped: the hundreds digit is left out when it is 0, and
					// the tens digit is left out only when both it and the hundreds digit are 0.
					// So 1,0,5 gives "105", 0,0,5 gives "5" and 0,8,0 gives "80".
					selectResult
							.result(3,new StringBuilder()
							.append(hours.getCurrentItem()==0 ? "" : hours.getCurrentItem())
							.append(mins.getCurrentItem()==0 ? hours.getCurrentItem()==0?"": "0" : mins.getCurrentItem())
							.append((secs.getCurrentItem())).toString());
				}
			}
		};

		minAdapter = new DateNumericAdapter(context, 0, 9,
				mCurMin);
		mins.setViewAdapter(minAdapter);
		// Each wheel is positioned before the listener is added to it; the starting digits must
		// lie in the adapter ranges, 0–9 here and 0–1 for the hundreds wheel.
		mins.setCurrentItem(mCurMin);
		mins.addChangingListener(listener);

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

		// The flipper starts only once the popup is on screen; its sole child is mMenuView.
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
				// Unlike the wheel listener, submit calls selectResult without a null check, so
				// setSelectResult must be called before the popup is shown.
				selectResult
						.result(3,new StringBuilder()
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
			// currentValue keeps the starting digit but does not move the wheel; setCurrentItem
			// does that.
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
			// currentItem records the last index whose text was requested, which follows drawing
			// rather than the selected item.
			this.currentItem = index;
			return super.getItemText(index);
		}
	}

}
