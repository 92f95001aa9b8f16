package com.dornevio.customer.pec.view.viewpagerindicator;

/**
 * From PagerAdapter we only need
 * {@link PagerAdapter#getPageTitle(int)} implemented.
 */
public interface TitleProvider {
	/**
	 * The position argument matches the one used by PagerAdapter's getPageTitle(int).
	 */
	String getTitle(int position);
}
