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

/**
 * Body-fat rate picker: two whole digits and one decimal (wheels 0–9 each, shown with the "."
 * label tv_data2), opening at 25.0 and reporting type 8.
 */
public class SelectTizhifang extends BaseSelectPopupWindow implements
		View.OnClickListener
{
	private Activity mContext;
	private View mMenuView;
	private DateNumericAdapter secAdapter, hoursAdapter, minAdapter;

	private WheelView secs, hours, mins;
	private ImageButton btn_submit, btn_cancel;
	private ViewFlipper viewfipper;

	private int mCurHours = 2;
	private int mCurMin = 5;
	private int mCurSecs = 0;
	private TextView tv_data2;

	private static final String TAG = "SelectTizhifang";

	public SelectTizhifang(Activity context)
	{
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.birthday, null);
		tv_data2 = (TextView) mMenuView.findViewById(R.id.tv_data2);
		tv_data2.setVisibility(View.VISIBLE);
		TextView tv_select_title = (TextView) mMenuView.findViewById(R.id.tv_select_title);
		tv_select_title.setText("体脂肪率");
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

		OnWheelChangedListener listener = new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				if (selectResult != null)
				{
					selectResult.result(8, getValue());
				}
			}
		};

		hoursAdapter = new DateNumericAdapter(context, 0, 9, mCurHours);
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
	 * Two whole digits then one decimal, a first digit of 0 dropped: wheels 2, 5, 0 give "25.0"
	 * and 0, 6, 3 give "6.3".
	 */
	private String getValue()
	{
		return "" + (hours.getCurrentItem() == 0 ? "" : hours.getCurrentItem())
				+ mins.getCurrentItem() + "." + secs.getCurrentItem();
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
				LogUtil.i(TAG, "value---" + getValue());
				if (selectResult != null)
				{
					selectResult.result(8, getValue());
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
				int current)
		{
			super(context, minValue, maxValue);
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
