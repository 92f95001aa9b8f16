package com.dornevio.customer.pec.view.viewpagerindicator;

/**
 * From PagerAdapter we only need
 * {@link PagerAdapter#getCount() getCount()} implemented.
 */
public interface IconPagerAdapter {
	/**
	 * Returns an Android resource id for the icon of that page.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();
}
