package com.dornevio.customer.pec.view.steickylistheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Extends ListAdapter, so one adapter supplies the rows and also a header view and header id for
 * each row position.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
    /**
     * The View to be drawn for the current header
     * @param position The position of the current header in the backing adapter
     * @param convertView Previously created header or null if none
     * @param parent The parent that this view will eventually be attached to
     * @return A view containing the contents of the header
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * A (header) ID corresponding to these contents
     */
    long getHeaderId(int position);
}
