/*
 * Shows a popup with one visible number wheel running from 0 to a caller-given maximum, and sends
 * the chosen value as text under a caller-given code to the inherited selectResult. The
 * constructor takes the title, the maximum, the starting value and the result code. It hides two
 * of the layout's three wheels and wraps the layout in a ViewFlipper used as the popup content.
 * The shared change listener reports on every change. Submit reports once more and closes, and
 * cancel only closes.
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

public class SelectOneNum extends BaseSelectPopupWindow implements
		View.OnClickListener {
	private Activity mContext;
	private View mMenuView;
	private static final String TAG = "SelectBirthday";
	private ViewFlipper viewfipper;
	private WheelView hours;
	private WheelView mins;
	private WheelView secs;
	private ImageButton btn_submit;
	private ImageButton btn_cancel;
	private DateNumericAdapter minAdapter;
	private DateNumericAdapter hoursAdapter;
	private DateNumericAdapter secAdapter;
	private int mCurHours = 0, mCurMin = 0, mCurSecs = 0;
	/**
	 * These are the caller's result code and the inclusive upper bound of the visible wheel.
	 */
	private int  code,max;

	/**
	 * mCurMin is the starting index of the visible wheel. For example, max 10 and mCurMin 4 start
	 * the wheel on 4, with choices 0 to 10.
	 */
	public SelectOneNum(Activity context, int max, String title,
			int mCurMin, int code) {
		super(context);
		mContext = context;
		this.code = code;
		this.max = max;
		this.mCurMin = mCurMin;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.birthday, null);
		TextView tv_select_title = (TextView) mMenuView
				.findViewById(R.id.tv_select_title);
		tv_select_title.setText(title);
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		hours = (WheelView) mMenuView.findViewById(R.id.year);
		mins = (WheelView) mMenuView.findViewById(R.id.month);
		secs = (WheelView) mMenuView.findViewById(R.id.day);
		// The outer wheels are hidden but still receive adapters and the listener below, so only
		// the middle wheel decides the result.
		hours.setVisibility(View.GONE);
		secs.setVisibility(View.GONE);
		btn_submit = (ImageButton) mMenuView.findViewById(R.id.submit);
		btn_cancel = (ImageButton) mMenuView.findViewById(R.id.cancel);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// 时间
		// Get current time
		Calendar.getInstance();
		// Sends only the middle wheel's index, which equals its displayed value because its range
		// starts at 0. A change on any wheel sends this same value. Nothing is sent before
		// selectResult is set.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (selectResult != null) {
					selectResult
							.result(code, mins.getCurrentItem() + "");
				}
			}
		};
		// Uses the constructor arguments, which hold the same values as the fields just assigned.
		minAdapter = new DateNumericAdapter(context, 0, max, mCurMin);
		mins.setViewAdapter(minAdapter);
		mins.setCurrentItem(mCurMin);
		mins.addChangingListener(listener);
		// The hidden wheels keep fixed ranges, 0 to 2 and 0 to 9, whatever max is.
		hoursAdapter = new DateNumericAdapter(context, 0, 2, mCurHours);
		hours.setViewAdapter(hoursAdapter);
		hours.setCurrentItem(mCurHours);
		hours.addChangingListener(listener);
		secAdapter = new DateNumericAdapter(mContext, 0, 9, mCurSecs);
		secs.setViewAdapter(secAdapter);
		secs.setCurrentItem(mCurSecs);
		secs.addChangingListener(listener);
		secs.setCurrentItem(mCurSecs);
		secs.addChangingListener(listener);
		// The flipper's only child is the inflated layout, and the flipper becomes the popup
		// content.
		viewfipper.addView(mMenuView);
		// 600 * 10 * 1000 gives 6,000,000 ms between flips once showAtLocation starts the flipper.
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
	 * Shows the window through the base class, then starts the flipper.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes without a new report; values the listener sent during scrolling remain sent.
		case R.id.cancel:
			dismiss();
			break;
		// The log prints all three wheel indexes, hidden ones included, while the report carries
		// only the middle wheel's value under the caller's code.
		case R.id.submit:
			LogUtil.i(TAG, "year---" + hours.getCurrentItem() + "---month--"
					+ mins.getCurrentItem() + "--" + "day---"
					+ secs.getCurrentItem());
			selectResult.result(
					code,
					mins.getCurrentItem() + "");
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Adapter for numeric wheels.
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
		 * Only stores the starting value; the visible position comes from setCurrentItem.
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
		 * Records the last index rendered in currentItem before delegating, which need not be the
		 * selected index.
		 */
		@Override
		public CharSequence getItemText(int index) {
			currentItem = index;
			return super.getItemText(index);
		}
	}
}
