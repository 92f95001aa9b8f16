/*
 * Shows BG history records in an expandable list, loading the page at currPage through
 * BGhistoryLoader and drawing each row with HistoryBGAdapter.
 */
package com.dornevio.customer.pec.ui.activity.bg;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.HistoryBGAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleExpandAdapter;
import com.dornevio.customer.pec.bean.BG;
import com.dornevio.customer.pec.http.loader.BGhistoryLoader;
import com.dornevio.customer.pec.ui.activity.obase.ItemExpandListActivity;

import java.util.List;

public class BGHistoryActivity extends ItemExpandListActivity<BG> {

	@Override
	public Loader<List<BG>> onCreateLoader(int arg0, Bundle arg1) {
		// The loader gets the inherited itemList and the current page; the fourth argument is
		// always null here.
		return new BGhistoryLoader(BGHistoryActivity.this,
				itemList,currPage,null);
	}

	@Override
	protected void updateTobar() {
		TextView tv_title = (TextView) finder.find(R.id.tv_title);
		finder.find(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(true);
			}
		});
		tv_title.setText("血糖历史记录");
	}

	@Override
	protected MySimpleExpandAdapter createAdapter(List<BG> items) {
		return new HistoryBGAdapter(this, items);
	}

}
