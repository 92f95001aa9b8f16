/*
 * Supplies the three hooks that ItemExpandListActivity needs to show the BMI history: a loader for
 * the records, a title bar with a back arrow, and the adapter that draws the expandable rows.
 */
package com.dornevio.customer.pec.ui.activity.bmi;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.HistoryBMIAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleExpandAdapter;
import com.dornevio.customer.pec.bean.BMI;
import com.dornevio.customer.pec.http.loader.BMIhistoryLoader;
import com.dornevio.customer.pec.ui.activity.obase.ItemExpandListActivity;

import java.util.List;

/**
 * @ClassName: BMIHistoryActivity.java
 * @Description: 历史记录
 */
public class BMIHistoryActivity extends ItemExpandListActivity<BMI> {

    @Override
    public Loader<List<BMI>> onCreateLoader(int arg0, Bundle arg1) {
        // Passes the inherited itemList and currPage, so the loader works on the list and page the
        // base activity already holds; the last argument is null.
        return new BMIhistoryLoader(this, itemList, currPage, null);
    }

    @Override
    protected void updateTobar() {
        TextView tv_title = finder.find(R.id.tv_title);
        // The back arrow closes the screen through finish(true).
        finder.find(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish(true);
            }
        });
        tv_title.setText("体重历史记录");
    }

    @Override
    protected MySimpleExpandAdapter createAdapter(List<BMI> itemList) {
        return new HistoryBMIAdapter(this, itemList);
    }
}
