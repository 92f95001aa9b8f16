/*
 * Supplies the sleep-history list screen with its loader, title bar and adapter, as overrides that
 * the generic ItemListActivity calls. The list contents and page number live in inherited fields
 * that the loader and adapter share.
 */
package com.dornevio.customer.pec.ui.activity.sleep;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.SleepHistoryAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.Sleep;
import com.dornevio.customer.pec.http.loader.SleephistoryLoader;
import com.dornevio.customer.pec.ui.activity.obase.ItemListActivity;

import java.util.List;

public class SleepHistoryActivity extends ItemListActivity<Sleep> {
    @Override
    public Loader<List<Sleep>> onCreateLoader(int id, Bundle args) {
        // Hands the loader the inherited itemList and currPage, so loaded pages work against the
        // base class's list state.
        return new SleephistoryLoader(getApplicationContext(), itemList, currPage, null);
    }

    @Override
    protected void updateTobar() {
        TextView tv_title = (TextView) finder.find(R.id.tv_title);
        finder.find(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen through the base class's finish(boolean) overload.
                finish(true);
            }
        });
        tv_title.setText("睡眠信息记录");
    }

    @Override
    protected MySimpleAdapter<Sleep> createAdapter(List<Sleep> items) {
        return new SleepHistoryAdapter(getApplicationContext(), itemList);
    }
}
