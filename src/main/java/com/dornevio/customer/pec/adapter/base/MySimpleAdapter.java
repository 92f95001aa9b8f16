/*
 * Base list adapter keeping its rows in items; setItems takes a non-empty list as given, ignores
 * null or empty input, and refreshes either way.
 */
package com.dornevio.customer.pec.adapter.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: 简单的Adapter
 */
public abstract class MySimpleAdapter<E>  extends BaseAdapter {

    protected List<E> items = new ArrayList<E>();

    public void setItems(List<E> items){
        if (null != items && !items.isEmpty()) {
            this.items = items;
        }
        this.notifyDataSetChanged();
    }
}
