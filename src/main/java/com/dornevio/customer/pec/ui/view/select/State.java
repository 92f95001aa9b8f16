/*
 * Picks where SelectXuetang puts the decimal point: State1_2 gives d.dd, the other two give dd.d.
 */
package com.dornevio.customer.pec.ui.view.select;

public enum State {
	State1_2, State2_1,State1_1
}
