package com.dornevio.customer.pec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(final Context context) {
        super(context);
    }

    public ViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Switches without animation; returns false and does nothing when the item is already current.
     */
    public boolean setItem(int item) {
        final boolean changed = (item != getCurrentItem());

        if (changed) {
            setCurrentItem(item, false);
        }

        return changed;
    }

    /**
     * Set the current item<br>
     * Ensures listener gets notified
     *
     * <b>Only call from UI thread</b>
     *
     * @param listener
     * @param item item index to select
     * @return true if selection changed, false otherwise
     */
    public boolean setItem(final int item,
                           final android.support.v4.view.ViewPager.OnPageChangeListener listener) {
        final boolean changed = setItem(item);

        // The listener is called directly only when the page actually changed, so it never sees a
        // duplicate selection.
        if (changed && (listener != null)) {
            listener.onPageSelected(item);
        }

        return changed;
    }

    /**
     * Set the current item<br>
     * Ensures listener gets notified<br>
     * <b>Will only schedule the item selection, return is immediate</b>
     *
     * @param listener
     * @param item item index to select
     */
    public void scheduleSetItem(final int item,
                                final android.support.v4.view.ViewPager.OnPageChangeListener listener) {
        // Posting defers the change until after the current UI pass, so this can be called before
        // layout completes.
        post(new Runnable() {

            @Override
            public void run() {
                setItem(item, listener);
            }
        });
    }

    /**
     * Schedule setting the current item<br>
     * <b>Will only schedule the item selection, return is immediate</b>
     *
     * @param item item index to select
     */
    public void scheduleSetItem(final int item) {
        post(new Runnable() {

            @Override
            public void run() {
                setItem(item);
            }
        });
    }

    @SuppressLint("NewApi")
	@Override
    protected boolean canScroll(final View v, final boolean checkV, final int dx,
                                final int x, final int y) {
        // From API 14 a WebView is asked directly whether it can scroll horizontally
        if ((Build.VERSION.SDK_INT >= 14) && (v instanceof WebView)) {
            // Negated because a positive drag distance scrolls the content toward the left.
            return ((WebView) v).canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
