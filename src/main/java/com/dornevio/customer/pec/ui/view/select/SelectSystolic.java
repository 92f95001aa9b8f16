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
 * Three-wheel picker for a whole number up to 299 (systolic pressure or height), built from a
 * hundreds wheel (0–2), a tens wheel and a units wheel; reports type 2. SelectSPO, SelectPr,
 * SelectTizhong and SelectThreeNum are the same picker with another title, hundreds range, start
 * and type.
 */
public class SelectSystolic extends BaseSelectPopupWindow implements
		View.OnClickListener
{
	private Activity mContext;
	private View mMenuView;
	private DateNumericAdapter secAdapter, hoursAdapter, minAdapter;

	private WheelView secs, hours, mins;
	private ImageButton btn_submit, btn_cancel;
	private ViewFlipper viewfipper;

	private int mCurHours = 0;
	private int mCurMin = 0;
	private int mCurSecs = 0;

	private final int resultType;

	private static final String TAG = "SelectSystolic";

	public SelectSystolic(Activity context, String flagtxt, int mCurHours, int mCurMin, int mCurSecs)
	{
		this(context, flagtxt, 2, mCurHours, mCurMin, mCurSecs, 2);
	}

	protected SelectSystolic(Activity context, String flagtxt, int maxHours, int mCurHours, int mCurMin, int mCurSecs,
			int resultType)
	{
		super(context);
		this.resultType = resultType;
		this.mContext = context;
		this.mCurHours = mCurHours;
		this.mCurMin = mCurMin;
		this.mCurSecs = mCurSecs;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.birthday, null);
		TextView tv_select_title = (TextView) mMenuView.findViewById(R.id.tv_select_title);
		tv_select_title.setText(flagtxt);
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
					selectResult.result(resultType, getValue());
				}
			}
		};

		hoursAdapter = new DateNumericAdapter(context, 0, maxHours, mCurHours);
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
	 * Leading zeros are dropped: hundreds 0, tens 8, units 5 gives "85"; hundreds 1, tens 0,
	 * units 2 gives "102"; all zeros gives "0".
	 */
	private String getValue()
	{
		return new StringBuilder()
				.append(hours.getCurrentItem() == 0 ? "" : hours.getCurrentItem())
				.append(mins.getCurrentItem() == 0 ? hours.getCurrentItem() == 0 ? "" : "0" : mins.getCurrentItem())
				.append(secs.getCurrentItem()).toString();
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
					selectResult.result(resultType, getValue());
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
