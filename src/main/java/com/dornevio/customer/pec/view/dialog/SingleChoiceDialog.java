/*
 * Single-choice dialog with the right-hand text view hidden. It is built around either a two-line
 * or a one-line adapter, which serves as both list adapter and click handler. getSelectItem reads
 * the index from whichever adapter was supplied.
 */
package com.dornevio.customer.pec.view.dialog;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dornevio.customer.pec.util.common.Utils;

public class SingleChoiceDialog extends AbstractChoickDialog {

	private SingleChoicItemTwoLinesAdapter<String> mSingleChoicAdapter;
	private SingleChoicAdapter<String> mSingleChoicAdapterOneline;
	
	public SingleChoiceDialog(Context context,String[] list) {
		super(context, list);
		setRightGone();
	}
	
	public SingleChoiceDialog(Context context,String[] list,BaseAdapter singleChoicAdapterTwo) {
		super(context, list);
		setRightGone();
		// The argument must really be a SingleChoicItemTwoLinesAdapter, or this cast throws
		// ClassCastException.
		mSingleChoicAdapter = (SingleChoicItemTwoLinesAdapter<String>) singleChoicAdapterTwo;
		// Passes 100 as the helper's second argument, while the one-line constructor and the
		// no-argument overload pass 10.
		initDataWidthAdapter(100);
	}

	//单行文字
	public SingleChoiceDialog(Context context,String[] list,BaseAdapter singleChoicAdapterOneline,int type) {
		super(context, list);
		setRightGone();
		// Same cast requirement as above, here for SingleChoicAdapter.
		mSingleChoicAdapterOneline = (SingleChoicAdapter<String>) singleChoicAdapterOneline;
		mListView.setAdapter(mSingleChoicAdapterOneline);
		mListView.setOnItemClickListener(mSingleChoicAdapterOneline);
		Utils.setListViewHeightBasedOnChildren(mListView,10);
	}
	
	protected void initDataWidthAdapter() {
		mListView.setAdapter(mSingleChoicAdapter);
		mListView.setOnItemClickListener(mSingleChoicAdapter);
		Utils.setListViewHeightBasedOnChildren(mListView,10);
	}

	protected void initDataWidthAdapter(int height) {
		mListView.setAdapter(mSingleChoicAdapter);
		mListView.setOnItemClickListener(mSingleChoicAdapter);
		Utils.setListViewHeightBasedOnChildren(mListView,height);
	}
	
	/**
	 * Reads the two-line adapter, or the one-line one; it throws for dialogs built with the
	 * list-only constructor.
	 */
	public int getSelectItem(){
		// The two-line adapter is checked first, and each of these constructors assigns at most
		// one of the two adapters.
		if (mSingleChoicAdapter == null)
			return mSingleChoicAdapterOneline.getSelectItem();
		return mSingleChoicAdapter.getSelectItem();
	}
}
