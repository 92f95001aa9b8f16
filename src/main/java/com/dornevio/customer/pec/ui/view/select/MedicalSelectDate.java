package com.dornevio.customer.pec.ui.view.select;

import android.app.Activity;

/**
 * Year/month/day picker for a diagnosis date, reporting "yyyy-MM-dd" under the caller's code. One
 * instance is shown and dismissed many times.
 */
public class MedicalSelectDate extends SelectBirthday
{
	public MedicalSelectDate(Activity context, int code, String date)
	{
		super(context, "确诊日期", code, date);
	}
}
