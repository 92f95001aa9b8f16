package com.dornevio.customer.pec.ui.view.select;

import android.app.Activity;

/**
 * Pulse rate picker with three digit wheels (hundreds 0–1), opening at 075 and reporting type 13.
 */
public class SelectPr extends SelectSystolic
{
	public SelectPr(Activity context)
	{
		super(context, "脉率", 1, 0, 7, 5, 13);
	}
}
