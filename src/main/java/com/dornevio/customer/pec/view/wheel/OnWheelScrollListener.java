package com.dornevio.customer.pec.view.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() is called when Wheel scrolling has started</p>
 * <p>The onScrollingFinished() is called when Wheel scrolling has ended</p>
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
