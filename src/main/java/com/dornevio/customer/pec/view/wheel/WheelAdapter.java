package com.dornevio.customer.pec.view.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	/**
	 * Gets a wheel item by index
	 * 
	 * @return the wheel item text
	 */
	public String getItem(int index);

	/**
	 * Valid getItem indices run from 0 to this count minus one.
	 */
	public int getItemsCount();

	public int getMaximumLength();
}
