/*
 * Shows a popup of three digit wheels whose digits form one number, read left to right, and sends
 * that number as text under code 10 to the inherited selectResult. The constructor inflates the
 * layout, binds the wheels and buttons, attaches one shared change listener to every wheel and
 * wraps the layout in a ViewFlipper that becomes the popup content. Each wheel change reports at
 * once. Submit reports once more and then dismisses, while cancel only dismisses. Leading zero
 * digits are dropped from the reported text.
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

public class SelectJirou extends BaseSelectPopupWindow implements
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
	/**
	 * These are the starting wheel indexes. With the defaults the wheels show 0, 3, 0, which reads
	 * as 30.
	 */
	private int mCurHours = 0, mCurMin = 3, mCurSecs = 0;

	public SelectJirou(Activity context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.birthday, null);
		TextView tv_select_title = (TextView) mMenuView
				.findViewById(R.id.tv_select_title);
		tv_select_title.setText("肌肉含量");

		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		hours = (WheelView) mMenuView.findViewById(R.id.year);
		mins = (WheelView) mMenuView.findViewById(R.id.month);
		secs = (WheelView) mMenuView.findViewById(R.id.day);
		btn_submit = (ImageButton) mMenuView.findViewById(R.id.submit);
		btn_cancel = (ImageButton) mMenuView.findViewById(R.id.cancel);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// 时间
		// Get current time
		Calendar.getInstance();
		// Builds the text in three steps. The first wheel adds its digit only when it is nonzero.
		// The second adds its digit when nonzero, or "0" when it is zero but the first is not. The
		// third is always added. So 0,0,7 gives "7", 1,0,5 gives "105" and 0,3,0 gives "30".
		// Nothing is sent until selectResult has been set.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (selectResult != null) {
					selectResult.result(10, "" + (hours.getCurrentItem() == 0 ? ""
							: hours.getCurrentItem())
							+ (mins.getCurrentItem() == 0 ? (hours
									.getCurrentItem() == 0 ? "" : "0") : mins
									.getCurrentItem()) + secs.getCurrentItem());
				}
			}
		};
		// The first wheel offers only 0 and 1, so the largest number this popup can report is 199.
		// Every adapter starts at 0, so each wheel's index is used directly as its digit.
		hoursAdapter = new DateNumericAdapter(context, 0, 1, mCurHours);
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
		// The inflated layout is the flipper's only child, and the flipper, not the layout, is
		// what the popup displays.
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
	 * Shows the window through the base class, then starts the flipper's timer.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel closes without sending anything new; reports the listener already made while the
		// wheels moved stay sent.
		case R.id.cancel:
			dismiss();
			break;
		// Logs the three indexes, sends the same composed text as the change listener under code
		// 10, then closes the popup.
		case R.id.submit:
			LogUtil.i(TAG, "year---" + hours.getCurrentItem() + "---month--"
					+ mins.getCurrentItem() + "--" + "day---"
					+ secs.getCurrentItem());
			selectResult.result(
					10,
					"" + (hours.getCurrentItem() == 0 ? ""
							: hours.getCurrentItem())
							+ (mins.getCurrentItem() == 0 ? (hours
									.getCurrentItem() == 0 ? "" : "0") : mins
									.getCurrentItem()) + secs.getCurrentItem());
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Numeric wheel adapter that gives every wheel here 24-size sans-serif text. It keeps the last
	 * index it rendered in currentItem and the int constructor's starting value in currentValue.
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
		 * Only stores the starting value; the wheel's shown position is set separately through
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
		 * Records the index being rendered before delegating, so currentItem is the last index
		 * requested for drawing, which need not be the selected one.
		 */
		@Override
		public CharSequence getItemText(int index) {
			currentItem = index;
			return super.getItemText(index);
		}
	}
}
