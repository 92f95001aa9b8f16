/*
 * Shows a popup of five digit wheels and sends a decimal number as text under code 20 to the
 * inherited selectResult. The first three wheels form the whole part, with leading zeros dropped,
 * and the last two form two fixed decimal places. The constructor inflates a five-wheel layout,
 * binds the wheels and buttons, attaches one shared change listener to each wheel and puts the
 * layout inside a ViewFlipper used as the popup content. Every wheel change reports immediately.
 * Submit reports again and dismisses, while cancel only dismisses.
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

public class SelectKm extends BaseSelectPopupWindow implements
		View.OnClickListener {
	private Activity mContext;
	private View mMenuView;
	private static final String TAG = "SelectBirthday";
	private ViewFlipper viewfipper;
	private WheelView hours;
	private WheelView mins;
	private WheelView secs;
	private WheelView day_1;
	private WheelView day_2;
	private ImageButton btn_submit;
	private ImageButton btn_cancel;
	private DateNumericAdapter minAdapter;
	private DateNumericAdapter hoursAdapter;
	private DateNumericAdapter secAdapter;
	private DateNumericAdapter day_1Adapter;
	private DateNumericAdapter day_2Adapter;
	/**
	 * These are the starting wheel indexes: 0,0,5 for the whole part and 0,0 for the decimals,
	 * which reads as 5.00.
	 */
	private int mCurHours = 0, mCurMin = 0, mCurSecs = 5,mday_1=0,mday_2=0;

	public SelectKm(Activity context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.active, null);
		TextView tv_select_title = (TextView) mMenuView
				.findViewById(R.id.tv_select_title);
		tv_select_title.setText("距离");

		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		hours = (WheelView) mMenuView.findViewById(R.id.year);
		mins = (WheelView) mMenuView.findViewById(R.id.month);
		secs = (WheelView) mMenuView.findViewById(R.id.day);
		day_1 = (WheelView) mMenuView.findViewById(R.id.day_1);
		day_2 = (WheelView) mMenuView.findViewById(R.id.day_2);
		btn_submit = (ImageButton) mMenuView.findViewById(R.id.submit);
		btn_cancel = (ImageButton) mMenuView.findViewById(R.id.cancel);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// 时间
		// Get current time
		Calendar.getInstance();
		// The whole part follows the three-wheel rule: the first digit appears only when nonzero;
		// the second appears when nonzero, or as "0" when the first is nonzero; the third always
		// appears. Then come a dot and both decimal digits, zeros included. So 0,0,5,0,0 gives
		// "5.00", 1,0,3,4,0 gives "103.40" and 0,2,0,0,7 gives "20.07". Nothing is sent while
		// selectResult is null.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (selectResult != null) {
					selectResult.result(
							20,
							"" + (hours.getCurrentItem() == 0 ? "" : hours
									.getCurrentItem())
									+ (mins.getCurrentItem() == 0 ? (hours
											.getCurrentItem() == 0 ? "" : "0")
											: mins.getCurrentItem())
									+ secs.getCurrentItem() + "."
									+ day_1.getCurrentItem()
									+ day_2.getCurrentItem());
				}
			}
		};
		// All five wheels run from 0 to 9 and use the index as the digit, so reported values range
		// from "0.00" to "999.99".
		minAdapter = new DateNumericAdapter(context, 0, 9, mCurMin);
		mins.setViewAdapter(minAdapter);
		mins.setCurrentItem(mCurMin);
		mins.addChangingListener(listener);
		hoursAdapter = new DateNumericAdapter(context, 0, 9, mCurHours);
		hours.setViewAdapter(hoursAdapter);
		hours.setCurrentItem(mCurHours);
		hours.addChangingListener(listener);
		secAdapter = new DateNumericAdapter(mContext, 0, 9, mCurSecs);
		secs.setViewAdapter(secAdapter);
		secs.setCurrentItem(mCurSecs);
		secs.addChangingListener(listener);
		secs.setCurrentItem(mCurSecs);
		secs.addChangingListener(listener);
		day_1Adapter = new DateNumericAdapter(mContext, 0, 9,mday_1);
		day_1.setViewAdapter(day_1Adapter);
		day_1.setCurrentItem(mday_1);
		day_1.addChangingListener(listener);
		day_1.setCurrentItem(mday_1);
		day_1.addChangingListener(listener);
		
		day_2Adapter = new DateNumericAdapter(mContext, 0, 9, mday_2);
		day_2.setViewAdapter(day_2Adapter);
		day_2.setCurrentItem(mday_2);
		day_2.addChangingListener(listener);
		day_2.setCurrentItem(mday_2);
		day_2.addChangingListener(listener);
		// The layout is the flipper's single child, and the flipper is what the popup displays.
		viewfipper.addView(mMenuView);
		// 600 * 10 * 1000 gives 6,000,000 ms between flips after showAtLocation starts the
		// flipper.
		viewfipper.setFlipInterval(600 * 10 * 1000);
		// 设置弹出窗体的View
		this.setContentView(viewfipper);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		update();
	}

	/**
	 * Shows the popup through the base class and then starts the flipper.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes without reporting; values the listener already sent while the wheels turned stay
		// sent.
		case R.id.cancel:
			dismiss();
			break;
		// The log covers only the first three wheels, but the reported text includes both decimal
		// digits. It uses code 20 like the listener, and the popup then closes.
		case R.id.submit:
			LogUtil.i(TAG, "year---" + hours.getCurrentItem() + "---month--"
					+ mins.getCurrentItem() + "--" + "day---"
					+ secs.getCurrentItem());
			selectResult.result(
					20,
					"" + (hours.getCurrentItem() == 0 ? "" : hours
							.getCurrentItem())
							+ (mins.getCurrentItem() == 0 ? (hours
									.getCurrentItem() == 0 ? "" : "0") : mins
									.getCurrentItem())
							+ secs.getCurrentItem() + "."
							+ day_1.getCurrentItem() + day_2.getCurrentItem());
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Adapter that gives every wheel 24-size sans-serif text. It stores the last rendered index in
	 * currentItem and the int constructor's starting value in currentValue.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Value given as current at construction
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				String format) {
			super(context, minValue, maxValue, format);
			setTextSize(24);// 修改日期时间的字体大小
		}

		/**
		 * The starting value is only stored here; the wheel's position is set separately with
		 * setCurrentItem.
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(24);// 修改日期时间的字体大小
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		/**
		 * currentItem becomes whichever index was last rendered, which is not necessarily the
		 * selected one.
		 */
		@Override
		public CharSequence getItemText(int index) {
			currentItem = index;
			return super.getItemText(index);
		}
	}
}
