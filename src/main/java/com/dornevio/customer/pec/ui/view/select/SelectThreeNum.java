package com.dornevio.customer.pec.ui.view.select;

import android.app.Activity;

/**
 * Three single-digit wheels (0–9 each) read as one whole number, reported under the caller's
 * result code.
 */
public class SelectThreeNum extends SelectSystolic
{
	public SelectThreeNum(Activity context, String title, int code, int mCurHours, int mCurMin, int mCurSecs)
	{
		super(context, title, 9, mCurHours, mCurMin, mCurSecs, code);
	}
}
