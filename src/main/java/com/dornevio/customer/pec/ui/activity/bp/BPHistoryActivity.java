/*
 * Shows the blood pressure history as an expandable list: the inherited list activity drives a
 * loader, which this class supplies as a BPhistoryLoader, and it renders the loaded BP records
 * through HistoryBloodPressureAdapter, while the top bar gets a title and a back arrow.
 */
package com.dornevio.customer.pec.ui.activity.bp;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.HistoryBloodPressureAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleExpandAdapter;
import com.dornevio.customer.pec.bean.BP;
import com.dornevio.customer.pec.http.loader.BPhistoryLoader;
import com.dornevio.customer.pec.ui.activity.obase.ItemExpandListActivity;

import java.util.List;

/**
 * 血压历史
 *
 */
public class BPHistoryActivity extends ItemExpandListActivity<BP> {

	@Override
	public Loader<List<BP>> onCreateLoader(int id, Bundle args) {
		// Hands the loader the inherited item list and current page, so paging state stays with
		// the base activity; the last argument is passed as null.
		return new BPhistoryLoader(this, itemList, currPage, null);
	}

	@Override
	protected void updateTobar() {

		final TextView tv_title = (TextView) finder.find(R.id.tv_title);
		finder.find(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish(true);
			}
		});
		tv_title.setText("血压历史记录");
	}

	@Override
	public void onLoadFinished(Loader<List<BP>> loader, List<BP> data) {

		super.onLoadFinished(loader, data);
	}

	@Override
	protected MySimpleExpandAdapter createAdapter(List<BP> data) {
		return new HistoryBloodPressureAdapter(this, data);
	}

}
