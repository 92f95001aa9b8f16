/*
 * Lists the user's past activity records. The inherited list screen asks onCreateLoader for an
 * ActivehistoryLoader and shows the results through an ActiveHistoryAdapter; updateTobar sets the
 * title and makes the back arrow call finish(true).
 */
package com.dornevio.customer.pec.ui.activity.active;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.ActiveHistoryAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.Active;
import com.dornevio.customer.pec.http.loader.ActivehistoryLoader;
import com.dornevio.customer.pec.ui.activity.obase.ItemListActivity;

import java.util.List;

public class ActiveHistoryActiviry extends ItemListActivity<Active> {

	@Override
	public Loader<List<Active>> onCreateLoader(int id, Bundle args) {
		// The loader gets the inherited itemList, the current page number and a null last
		// argument.
		return new ActivehistoryLoader(getApplicationContext(), itemList,
				currPage, null);
	}

	@Override
	protected void updateTobar() {
		TextView tv_title = (TextView) finder.find(R.id.tv_title);
		finder.find(R.id.iv_arrow).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish(true);
					}
				});

		tv_title.setText("活动信息记录");
	}

	@Override
	protected MySimpleAdapter<Active> createAdapter(List<Active> itemList) {
		return new ActiveHistoryAdapter(getApplicationContext(), this.itemList);
	}
}
