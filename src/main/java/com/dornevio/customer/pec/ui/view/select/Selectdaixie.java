/*
 * Shows a popup of four digit wheels whose positions are joined into a whole-number string with
 * leading zeros dropped, and sent with result code 11. The string is rebuilt on every wheel change
 * when a callback is set, and once more on submit, which then closes the popup. The first wheel
 * runs 0..3 and the others 0..9, so values run from "0" to "3999". The wheels open on 1, 6, 0, 0,
 * which gives "1600".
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

public class Selectdaixie extends BaseSelectPopupWindow implements
		View.OnClickListener {
	private static final String TAG = "SelectBirthday";
	private WheelView hours;
	private WheelView mins;
	private WheelView secs;
	/**
	 * Fourth and lowest digit; it is always printed, so the result is never empty.
	 */
	private WheelView daixie;
	private DateNumericAdapter hoursAdapter, minAdapter, secAdapter,daixieAdapter;
	private ViewFlipper viewfipper;
	private ImageButton btn_submit, btn_cancel;
	private View mMenuView;
	private int mCurHours = 1;
	private int mCurMin = 6;
	private int mCurSecs = 0;
	private int mCurdaixie=0;
	private Activity mContext;

		/**
		 * Takes only the host Activity; the layout, title and starting digits are all fixed here.
		 */
		public Selectdaixie(Activity context ) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_daixie, null);
		TextView   tv_select_title = (TextView) mMenuView.findViewById(R.id.tv_select_title);
		tv_select_title.setText("基本代谢");
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		hours = (WheelView) mMenuView.findViewById(R.id.year);
		mins = (WheelView) mMenuView.findViewById(R.id.month);
		secs = (WheelView) mMenuView.findViewById(R.id.day);
		daixie=(WheelView) mMenuView.findViewById(R.id.daixie);
		btn_submit = (ImageButton) mMenuView.findViewById(R.id.submit);
		btn_cancel = (ImageButton) mMenuView.findViewById(R.id.cancel);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		Calendar.getInstance();
		// Every wheel shares this listener, so any change reports the full value.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Zero digits are dropped only while all higher digits are zero: items 0, 0, 5, 7
				// give "57", items 0, 3, 0, 2 give "302", items 1, 0, 0, 0 give "1000", and all
				// zeros give "0".
				if (selectResult != null) {
					
						// 高位非零时，中间的零位补"0"
						selectResult.result(11, "" + ( hours.getCurrentItem() == 0 ? "" : hours.getCurrentItem())
								+(mins.getCurrentItem() == 0 ? (hours.getCurrentItem() == 0 ? "" : "0") : mins.getCurrentItem())+(secs.getCurrentItem() == 0 ? (hours.getCurrentItem() == 0 && mins.getCurrentItem() == 0 ? "" : "0") : secs.getCurrentItem())
								+daixie.getCurrentItem());
					
				}
			}
		};
		hoursAdapter = new DateNumericAdapter(context, 0, 3, mCurHours);
		hours.setViewAdapter(hoursAdapter);
		hours.setCurrentItem(mCurHours);
		hours.addChangingListener(listener);
		minAdapter = new DateNumericAdapter(context, 0, 9, mCurMin);
		mins.setViewAdapter(minAdapter);
		mins.setCurrentItem(mCurMin);
		mins.addChangingListener(listener);
		secAdapter = new DateNumericAdapter(mContext, 0, 9, mCurSecs);
		secs.setViewAdapter(secAdapter);
		secs.setCurrentItem(mCurSecs);
		secs.addChangingListener(listener);
		secs.setCurrentItem(mCurSecs);
		secs.addChangingListener(listener);
		daixieAdapter = new DateNumericAdapter(mContext, 0, 9, mCurdaixie);
		// The fourth wheel is shown with secAdapter, so it gets the same 0..9 range and style as
		// the third, and it starts at mCurSecs, which is 0.
		daixie.setViewAdapter(secAdapter);
		daixie.setCurrentItem(mCurSecs);
		daixie.addChangingListener(listener);
		daixie.setCurrentItem(mCurSecs);
		daixie.addChangingListener(listener);
		// 添加view
		viewfipper.addView(mMenuView);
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
	 * The flipper starts only after the base class has shown the window.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();

	}

	/**
	 * Submit logs the first three items, sends the same code-11 string as the listener, then
	 * dismisses; cancel only dismisses.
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
			selectResult.result(11, "" + ( hours.getCurrentItem() == 0 ? "" : hours.getCurrentItem())
					+(mins.getCurrentItem() == 0 ? (hours.getCurrentItem() == 0 ? "" : "0") : mins.getCurrentItem())+(secs.getCurrentItem() == 0 ? (hours.getCurrentItem() == 0 && mins.getCurrentItem() == 0 ? "" : "0") : secs.getCurrentItem())
					+daixie.getCurrentItem());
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
		 * Keeps the last index requested in currentItem, then returns the superclass text.
		 */
		@Override
		public CharSequence getItemText(int index) {
			currentItem = index;

			return super.getItemText(index);
		}
	}

}
