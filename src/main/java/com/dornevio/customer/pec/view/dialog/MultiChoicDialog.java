/*
 * Multi-select choice dialog that attaches the caller's adapter as both list adapter and
 * item-click handler, then reads the checked states back from that same adapter.
 */
package com.dornevio.customer.pec.view.dialog;

import android.content.Context;

import com.dornevio.customer.pec.util.common.Utils;

public class MultiChoicDialog extends AbstractChoickDialog {

	private MultiChoicAdapter<String> mMultiChoicAdapter;
	
	public MultiChoicDialog(Context context,String[] list,boolean[] flag,MultiChoicAdapter<String> mMultiChoicAdapter) {
		super(context, list);
		this.mMultiChoicAdapter = mMultiChoicAdapter;
		// This runs after super returns, because mListView is only set once initView has run in
		// the base constructor.
		initData(flag);
	}
	
	protected void initData(boolean[] flag) {
		mListView.setAdapter(mMultiChoicAdapter);
		mListView.setOnItemClickListener(mMultiChoicAdapter);
		Utils.setListViewHeightBasedOnChildren(mListView,10);
	}

	public boolean[] getSelectItem(){
		return mMultiChoicAdapter.getSelectItem();
	}
}
