/*
 * Base adapter that forwards every view helper to one ViewUpdater, letting subclasses reach and
 * fill a row's child views by index. Each helper has a form that takes the layout explicitly and a
 * form without it, where the view acted on is left to the updater, such as what setCurrentView
 * last passed in. Return values come straight from the updater.
 */
package com.dornevio.customer.pec.adapter.base;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title: 常用的adapter
 * Note:简化对View的操作
 */
public abstract class TypeAdapter extends BaseAdapter {


    /**
     * Final and made once per adapter, so every row this adapter binds goes through the same
     * updater.
     */
    protected final ViewUpdater updater = new ViewUpdater();

    protected View initialize(View layout, int[] childIds) {
        return updater.initialize(layout, childIds);
    }

    protected void setCurrentView(View currentView){
        this.updater.setCurrentView(currentView);
    }

    protected View[] getChildren(View layout) {
        return updater.getChildren(layout);
    }

    protected TextView textView(int index) {
        return updater.textView(index);
    }

    protected TextView textView(View layout, int index) {
        return updater.textView(layout, index);
    }

    protected ImageView imageView(int index) {
        return updater.imageView(index);
    }

    protected ImageView imageView(View layout, int index) {
        return updater.imageView(layout, index);
    }

    /**
     * The cast to V is unchecked and erased, so a wrong view type fails with ClassCastException
     * where the caller assigns the result, not in this method.
     */
    @SuppressWarnings("unchecked")
	protected <V extends View> V view(int index) {
        return (V) updater.view(index);
    }

    @SuppressWarnings("unchecked")
	protected <V extends View> V view(View layout, int index) {
        return (V) updater.view(layout, index);
    }

    protected TextView setText(int index, CharSequence value) {
        return updater.setText(index, value);
    }

    protected TextView setText(View layout, int index, CharSequence value) {
        return updater.setText(layout, index, value);
    }

    /**
     * The int is passed on unchanged; how the updater treats it, as against the CharSequence
     * overload, is decided there.
     */
    protected TextView setText(int index, int value) {
        return updater.setText(index, value);
    }

    protected TextView setText(View layout, int index, int value) {
        return updater.setText(layout, index, value);
    }

    protected TextView setNumber(int index, long value) {
        return updater.setNumber(index, value);
    }

    protected TextView setNumber(View layout, int index, long value) {
        return updater.setNumber(layout, index, value);
    }

    /**
     * The type argument is only handed to the updater; the cast here is erased, so this method
     * itself checks nothing against it.
     */
    @SuppressWarnings("unchecked")
	protected <T> T getView(int index, Class<T> type) {
        return (T) updater.getView(index, type);
    }

    @SuppressWarnings("unchecked")
	protected <T> T getView(View layout, int index, Class<T> type) {
        return (T) updater.getView(layout, index, type);
    }

    protected View setGone(int index, boolean gone) {
        return updater.setGone(index, gone);
    }

    protected View setGone(View layout, int index, boolean gone) {
        return updater.setGone(layout, index, gone);
    }

    /**
     * Returns the CompoundButton from the updater, so callers can make further changes to the same
     * child.
     */
    protected CompoundButton setChecked(int index, boolean checked) {
        return updater.setChecked(index, checked);
    }

    protected CompoundButton setChecked(View layout, int index, boolean checked) {
        return updater.setChecked(layout, index, checked);
    }

    /**
     * 显示TextView<br>
     * @param index 子View索引
     * @param text 文字
     * @return TextView
     */
    public TextView setVisibleText(int index, CharSequence text) {
        return updater.setVisibleText(index, text);
    }

    public TextView setVisibleText(View layout, int index, CharSequence text) {
        return updater.setVisibleText(layout, index, text);
    }
}
