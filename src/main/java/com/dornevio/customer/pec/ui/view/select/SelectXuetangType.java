/*
 * Shows a popup with one visible wheel of four fixed labels and reports the chosen label's index
 * as a string with result code 6. The index is sent on every change when a callback is set, and
 * again on submit before the popup closes. The other two wheels are hidden but still get numeric
 * adapters and the same listener. The layout is wrapped in a ViewFlipper that starts when the
 * window is shown.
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
import com.dornevio.customer.pec.view.wheel.ArrayWheelAdapter;
import com.dornevio.customer.pec.view.wheel.NumericWheelAdapter;
import com.dornevio.customer.pec.view.wheel.OnWheelChangedListener;
import com.dornevio.customer.pec.view.wheel.WheelView;

import java.util.Calendar;

public class SelectXuetangType extends BaseSelectPopupWindow implements
		View.OnClickListener {
	private static final String TAG = "SelectBirthday";
	private WheelView hours;
	private WheelView mins;
	private WheelView secs;
	private DateNumericAdapter hoursAdapter, minAdapter, secAdapter;
	private ViewFlipper viewfipper;
	private ImageButton btn_submit, btn_cancel;
	private View mMenuView;
	private int mCurHours = 0;
	private int mCurMin = 0;
	private int mCurSecs = 0;
	private Activity mContext;

	/**
	 * Takes no starting values; the visible wheel always opens on its first label because mCurMin
	 * is 0.
	 */
	public SelectXuetangType(Activity context ) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.birthday, null);
		TextView   tv_select_title = (TextView) mMenuView.findViewById(R.id.tv_select_title);
		tv_select_title.setText("时段");
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		hours = (WheelView) mMenuView.findViewById(R.id.year);
		mins = (WheelView) mMenuView.findViewById(R.id.month);
		secs = (WheelView) mMenuView.findViewById(R.id.day);
		// Hiding the first and third wheels leaves only the middle one for the user to turn.
		hours.setVisibility(View.GONE);
		secs.setVisibility(View.GONE);
		btn_submit = (ImageButton) mMenuView.findViewById(R.id.submit);
		btn_cancel = (ImageButton) mMenuView.findViewById(R.id.cancel);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		Calendar.getInstance();
		// Ignores which wheel moved and always reports the middle wheel's index, so a change on
		// any wheel yields the same kind of value.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (selectResult != null) {
					selectResult.result(6, mins.getCurrentItem() + "" );
				}
			}
		};
		minAdapter = new DateNumericAdapter(context, 0, 9, mCurMin);
		// Labels map to indexes 0..3 in this order; choosing the third label, 餐后, makes the
		// reported string "2".
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, new String[]{"空腹","餐前","餐后","睡前"});
		adapter.setTextSize(24);
		mins.setViewAdapter(adapter);
		mins.setCurrentItem(mCurMin);

		mins.addChangingListener(listener);

		// The hidden first wheel spans 0..2 and the hidden third spans 0..9; their positions
		// appear only in the submit log line.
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
	 * Starts the flipper after the base class has shown the window.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();

	}

	/**
	 * Submit sends the index as text, e.g. "0" for the first label, then dismisses; cancel only
	 * dismisses.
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
			selectResult.result(6, (mins.getCurrentItem()+""));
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
		 * Stores the last index asked for before returning the superclass text.
		 */
		@Override
		public CharSequence getItemText(int index) {
			currentItem = index;

			return super.getItemText(index);
		}
	}

}
