/*
 * Wires the blood-oxygen history screen into the generic expandable-list activity by supplying its
 * loader, title bar and adapter. The loader shares the inherited itemList and currPage, while the
 * adapter is built from the list that the base class passes in.
 */
package com.dornevio.customer.pec.ui.activity.spo;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.HistorySPOAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleExpandAdapter;
import com.dornevio.customer.pec.bean.SPO;
import com.dornevio.customer.pec.http.loader.SPOhistoryLoader;
import com.dornevio.customer.pec.ui.activity.obase.ItemExpandListActivity;

import java.util.List;

public class SPOHistoryActivity extends ItemExpandListActivity<SPO> {
    @Override
    public Loader<List<SPO>> onCreateLoader(int id, Bundle args) {
        // Uses the activity itself as context, unlike the sleep screen, which passes the
        // application context.
        return new SPOhistoryLoader(this, itemList, currPage, null);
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
        tv_title.setText("血氧历史记录");
    }

    @Override
    protected MySimpleExpandAdapter createAdapter(List<SPO> bodyList) {
        return new HistorySPOAdapter(this, bodyList);
    }

}
