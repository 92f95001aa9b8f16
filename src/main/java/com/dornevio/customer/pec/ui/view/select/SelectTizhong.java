package com.dornevio.customer.pec.ui.view.select;

import android.app.Activity;

/**
 * Weight picker with three digit wheels (hundreds 0–1), opening at 065 and reporting type 7.
 */
public class SelectTizhong extends SelectSystolic
{
	public SelectTizhong(Activity context)
	{
		super(context, "体重", 1, 0, 6, 5, 7);
	}
}
