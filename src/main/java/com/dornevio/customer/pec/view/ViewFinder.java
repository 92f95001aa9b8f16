package com.dornevio.customer.pec.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Looks views up in an activity at call time, so it can be made before setContentView.
 */
public class ViewFinder {

	private final Activity activity;

	public ViewFinder(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The view with this id, cast to whatever type the caller assigns it to.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V find(int id) {
		return (V) activity.findViewById(id);
	}

	public TextView textView(int id) {
		return (TextView) activity.findViewById(id);
	}
}
