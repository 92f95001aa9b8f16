/*
 * Lists products through ItemListActivity. Each load builds a ProductLoader from the current page,
 * the accumulated list and a "papId" bundle from the launching intent. Pull gestures are turned
 * off, an empty result shows a placeholder message, and a tap opens ProductDetailActivity for that
 * product.
 */
package com.dornevio.customer.pec.ui.activity.selfcheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.ProductAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.selfcheck.Product;
import com.dornevio.customer.pec.http.loader.ProductLoader;
import com.dornevio.customer.pec.ui.activity.obase.ItemListActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;

import java.util.List;

public class ProductListActivity extends ItemListActivity<Product> {

    @Override
    public Loader<List<Product>> onCreateLoader(int arg0, Bundle arg1) {
        Bundle bundle = getIntent().getBundleExtra("papId");
        // The loader gets itemList and currPage as they are when it is created.
        return new ProductLoader(getApplicationContext(), itemList, currPage,bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void updateTobar() {
        TextView tv_title = (TextView) finder.find(R.id.tv_title);
        finder.find(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish(true);
            }
        });
        tv_title.setText("产品列表");
        // Turns off the pull gestures, so loading cannot be started by pulling down or up.
        mPullRefreshListView.setPullToRefreshEnabled(false);       
    }

    @Override
    public void onLoadFinished(Loader<List<Product>> loader, List<Product> items) {
        super.onLoadFinished(loader, items);
        // Only an empty, non-null result shows the placeholder; a null result leaves the empty
        // view alone. It runs after super so the message and visibility are set last.
        if(items!=null&&items.size()<1){
            setEmptyText("暂无产品，敬请期待");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected MySimpleAdapter<Product> createAdapter(List<Product> elements) {
        // Builds the adapter over itemList itself, not over the elements argument.
        return new ProductAdapter(this, itemList);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        LogUtil.i("Max", "position" + position);
        // Assumes one row comes before the first product in the ListView's positions, so position
        // 1 maps to itemList index 0.
        Product product = itemList.get(position-1);
        Bundle bundle = new Bundle();
        // Keys match what ProductDetailActivity reads in getData.
        bundle.putSerializable("Product", product);
        Intent intent = new Intent(this,ProductDetailActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
}
