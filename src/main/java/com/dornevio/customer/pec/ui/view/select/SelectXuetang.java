/*
 * Shows a popup with three digit wheels and turns their positions into a decimal string, sent
 * through the inherited selectResult callback with the caller's resultCode. The string is built on
 * every wheel change when a callback is set, and again on submit, after which the popup closes.
 * The State given at construction decides where the decimal point goes and which marker view is
 * shown. The inflated layout is wrapped in a ViewFlipper that starts once the window is shown.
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

public class SelectXuetang extends BaseSelectPopupWindow implements
		View.OnClickListener {
	private static final String TAG = "SelectBirthday";
	private WheelView hours;
	private WheelView mins;
	private WheelView secs;
	private DateNumericAdapter hoursAdapter, minAdapter, secAdapter;
	private ViewFlipper viewfipper;
	private ImageButton btn_submit, btn_cancel;
	private View mMenuView;
	/**
	 * Passed unchanged as the first argument of every result call; values 1012 to 1015 also widen
	 * the first wheel to 0..20.
	 */
	private int resultCode;
	private int mCurHours = 0;
	private int mCurMin = 5;
	private int mCurSecs = 0;
	private Activity mContext;
	private TextView tv_data1,tv_data2;
	
	/**
	 * Set once in the constructor and read by both the change listener and onClick to pick the
	 * output format.
	 */
	private State state;
	public SelectXuetang(Activity context, final int resultCode,
			String title ,State state,int mCurHours,int mCurMin,int mCurSecs) {
		super(context);
		mContext = context;
		this.resultCode = resultCode;
		this.state=state;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.birthday, null);
		// State2_1 and State1_1 reveal tv_data2, and State1_2 reveals tv_data1; only the matching
		// field is looked up, so the other stays null.
		if (state==State.State2_1) {
			tv_data2 = (TextView) mMenuView.findViewById(R.id.tv_data2);
			tv_data2.setVisibility(View.VISIBLE);	
		}else  if (state==State.State1_2) {
			tv_data1 = (TextView) mMenuView.findViewById(R.id.tv_data1);
			tv_data1.setVisibility(View.VISIBLE);	
		}else  if (state==State.State1_1) {
			tv_data2 = (TextView) mMenuView.findViewById(R.id.tv_data2);
			tv_data2.setVisibility(View.VISIBLE);	
		}
		TextView   tv_select_title = (TextView) mMenuView.findViewById(R.id.tv_select_title);
		tv_select_title.setText(title);
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		hours = (WheelView) mMenuView.findViewById(R.id.year);
		mins = (WheelView) mMenuView.findViewById(R.id.month);
		secs = (WheelView) mMenuView.findViewById(R.id.day);
		btn_submit = (ImageButton) mMenuView.findViewById(R.id.submit);
		btn_cancel = (ImageButton) mMenuView.findViewById(R.id.cancel);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (selectResult != null) {
					
						// Two digits, a point, then one digit: items 1, 2, 3 give "12.3", and a
						// first item of 0 gives "02.3".
						if (state==State.State2_1) {
							selectResult.result(resultCode, "" + (hours.getCurrentItem() == 0 ? "0" : hours.getCurrentItem())
									+ mins.getCurrentItem()+"."+secs.getCurrentItem());
						}else if (state==State.State1_2) {
							// One digit, a point, then two digits: items 1, 2, 3 give "1.23", and
							// a first item of 0 gives "0.23".
							selectResult.result(resultCode, (hours.getCurrentItem() == 0 ? "0" : hours.getCurrentItem())
									+"."+mins.getCurrentItem()+ secs.getCurrentItem());
						}else if (state==State.State1_1) {
							// Same layout as State2_1, but a zero first item is dropped: 0, 2, 3
							// gives "2.3" while 1, 2, 3 gives "12.3". With the 0..20 range, 12, 2,
							// 3 gives "122.3".
							selectResult.result(resultCode, "" + (hours.getCurrentItem() == 0 ? "" : hours.getCurrentItem())
									+ mins.getCurrentItem()+"."+secs.getCurrentItem());
						}
					
					
				}
			}
		};
		// The first wheel covers 0..9 by default; for result codes 1012 through 1015 it is
		// replaced with a 0..20 range, so its part of the string can be two digits.
		hoursAdapter = new DateNumericAdapter(context, 0, 9, mCurHours);
		if (resultCode == 1012 || resultCode == 1013 || resultCode == 1014 || resultCode == 1015) {
			hoursAdapter = new DateNumericAdapter(context, 0, 20, mCurHours);
		} 

		minAdapter = new DateNumericAdapter(context, 0, 9,
				mCurMin);
		hours.setViewAdapter(hoursAdapter);
		hours.setCurrentItem(mCurHours);
		hours.addChangingListener(listener);

		mins.setViewAdapter(minAdapter);
		mins.setCurrentItem(mCurMin);

		mins.addChangingListener(listener);

		secAdapter = new DateNumericAdapter(mContext, 0, 9, mCurSecs);
		secs.setViewAdapter(secAdapter);
		secs.setCurrentItem(mCurSecs);
		secs.addChangingListener(listener);
		secs.setCurrentItem(mCurSecs);
		secs.addChangingListener(listener);
		// 添加view
		viewfipper.addView(mMenuView);
		// 1000 * 6000 ms is 6,000,000 ms, i.e. 100 minutes between flips.
		viewfipper.setFlipInterval(1000 * 6000);
		// 设置弹出窗体的View
		this.setContentView(viewfipper);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		this.update();
	}

	/**
	 * Flipping starts only after the base class has put the window on screen.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();

	}

	/**
	 * Cancel closes without reporting. Submit logs the three items, sends the same State-dependent
	 * string the change listener builds, then closes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击了取消
		case R.id.cancel:
			dismiss();
			break;
		// 点击了确定
		case R.id.submit:
			LogUtil.i(TAG, "year---" + hours.getCurrentItem() + "---month--"
					+ mins.getCurrentItem() + "--day---" + secs.getCurrentItem());

			if (state==State.State2_1) {
				selectResult.result(resultCode,
						"" + (hours.getCurrentItem() == 0 ? "0" : hours.getCurrentItem())
						+ mins.getCurrentItem()+"."+secs.getCurrentItem());
			}else if (state==State.State1_2) {
				selectResult.result(resultCode,
						(hours.getCurrentItem() == 0 ? "0" : hours.getCurrentItem())
						+"."+mins.getCurrentItem()+ secs.getCurrentItem());
			}else if (state==State.State1_1) {
				selectResult.result(resultCode,
						"" + (hours.getCurrentItem() == 0 ? "" : hours.getCurrentItem())
						+ mins.getCurrentItem()+"."+secs.getCurrentItem());
			}
			
			dismiss();
			break;
		}
	}

	/**
	 * Adapter for numeric wheels.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Value passed in as current
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				String format) {
			super(context, minValue, maxValue, format);
			setTextSize(24);
		}

		/**
		 * Only this constructor is used here; it stores the start value in currentValue, while the
		 * wheel's position is set separately with setCurrentItem.
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(24);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		/**
		 * Records the most recently requested index in currentItem before the superclass looks up
		 * the text.
		 */
		@Override
		public CharSequence getItemText(int index) {
			currentItem = index;

			return super.getItemText(index);
		}
	}

}
