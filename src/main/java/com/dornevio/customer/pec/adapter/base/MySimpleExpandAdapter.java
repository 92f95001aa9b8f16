/*
 * Base expandable-list adapter holding its data as an object array; the Collection overload
 * converts its input and hands off to the array overload, which stores it and refreshes.
 */
package com.dornevio.customer.pec.adapter.base;

import android.widget.BaseExpandableListAdapter;

import java.util.Collection;

/**
 * Title: 简单的Adapter
 */
public abstract class MySimpleExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Used in place of null or empty input, so items is non-null after any setItems call.
     */
    private static final Object[] EMPTY = new Object[]{};
    private Object[] items;
    public void setItems(Collection<?> items){
        if(null != items && !items.isEmpty()){
            this.setItems(items.toArray());
        }else{
            this.setItems(EMPTY);
        }
    }

    public void setItems(Object[] items) {
        if(null != items){
            this.items = items;
        }else{
            this.items = EMPTY;
        }
        this.notifyDataSetChanged();
    }
}
