/*
 * Counts steps reported by the pedometer and pushes the running total to every registered listener
 * after each step.
 */
package com.dornevio.customer.pec.notifier;

import com.dornevio.customer.pec.util.pedometer.StepListener;

import java.util.ArrayList;
import java.util.List;

public class StepNotifier implements StepListener {
	private List<Listener> mListeners = new ArrayList<StepNotifier.Listener>();
	private int mStepCount = 0;

	/**
	 * Sets the starting count, such as a restored total; the next onStep reports this value plus
	 * one.
	 */
	public void setMStepCount(int mStepCount) {
		this.mStepCount = mStepCount;
	}

	@Override
	public void onStep() {
		mStepCount++;
		notifyListener();

	}

	@Override
	public void passValue() {
	}

	public void addListener(Listener mStepListener) {
		mListeners.add(mStepListener);
	}

	private void notifyListener() {
		// Listeners are called in the order they were added; adding the same one twice calls it
		// twice.
		for (Listener mStepListener : mListeners) {
			mStepListener.stepChanged(mStepCount);
		}

	}
	
	public interface Listener {
		public void stepChanged(int step);
		public void passValue();
	}

}
