/*
 * Callback with two no-argument notifications, onStep and passValue.
 */
package com.dornevio.customer.pec.util.pedometer;

public interface StepListener {
	
	public void onStep();
	
	public void passValue();
	
}
