/*
 * Shows a list of topic items for one category and opens a detail screen when an item is tapped. A
 * loader built from the launching intent's extras fills the shared itemList, and the adapter
 * renders that same list under a title taken from the intent. Tapping an item greys its title,
 * sets its read status to 0, and starts the detail screen for a result. On returning from that
 * screen the list is redrawn and reloaded. The back key and the return button also send the
 * load_health_informations broadcast.
 */
package com.dornevio.customer.pec.ui.activity.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.ConsultListTypeAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.ConsultListTypeBean;
import com.dornevio.customer.pec.http.loader.ConsultListTypeLodader;
import com.dornevio.customer.pec.ui.activity.base.BaseListActivity;

import java.util.List;

/**
 * 话题列表
 * 
 */
public class ConsultListTypeActivity extends BaseListActivity<ConsultListTypeBean>
{
    /**
     * Kept so onActivityResult can redraw the same adapter that createAdapter returned.
     */
    private ConsultListTypeAdapter adapter;

    ConsultListTypeAdapter.ViewHolder viewHolder;
    String                            ptypeName, categoryId;

    private static final int          AFRESH_FLAG = 1;

    @Override
    public Loader<List<ConsultListTypeBean>> onCreateLoader(int id, Bundle args)
    {

        final Intent intent = getIntent();
        Bundle bundles = intent.getExtras();
        // The loader receives the whole extras bundle together with the shared itemList and
        // current page, so the query parameters come from whoever started this activity.
        return new ConsultListTypeLodader(getApplicationContext(), itemList, currPage, bundles);
    }

    @Override
    protected void updateTobar()
    {
        final Intent intent = getIntent();
        ptypeName = intent.getStringExtra("ptypeName");

        categoryId = intent.getStringExtra("categoryId");

        TextView tv_title = (TextView) getView(R.id.txt_title);
        getView(R.id.btn_return).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish(true);
                sendBroadcast(new Intent("load_health_informations"));
            }
        });
        tv_title.setText(ptypeName);
    }

    @Override
    protected MySimpleAdapter<ConsultListTypeBean> createAdapter(List<ConsultListTypeBean> items)
    {

        // Renders the itemList field rather than the items argument; ptypeName is whatever
        // updateTobar stored, or null if that has not run yet.
        adapter = new ConsultListTypeAdapter(getApplicationContext(), itemList, ptypeName);

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }

        return adapter;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // List position 1 maps to itemList index 0, so the row at position 0 is not an item.
        int i = position - 1;

        Bundle bundle = new Bundle();
        bundle.putSerializable("consultListTypeBean", itemList.get(i));
        startFragmentActivity(ConsultListTypeIdActivity.class, bundle, AFRESH_FLAG);

        // The title is greyed and the bean's read status changed right away, so the row looks read
        // without waiting for a reload.
        viewHolder = (ConsultListTypeAdapter.ViewHolder) v.getTag();
        viewHolder.consultListTitle.setTextColor(getResources().getColor(R.color.gray));
        itemList.get(i).setReadStatus(0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {

            case AFRESH_FLAG:
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
                sendBroadcast(new Intent("load_health_informations"));
                forceRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {

        finish();
        sendBroadcast(new Intent("load_health_informations"));
    }
}
