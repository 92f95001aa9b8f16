package com.dornevio.customer.pec.ui.view.select;

import android.app.Activity;

/**
 * Blood oxygen picker with three digit wheels (hundreds 0–1), opening at 098 and reporting type 12.
 */
public class SelectSPO extends SelectSystolic
{
	public SelectSPO(Activity context)
	{
		super(context, "血氧饱和度", 1, 0, 9, 8, 12);
	}
}
