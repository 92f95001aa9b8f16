/*
 * Shows a paged list of product categories under a fixed title. The base list activity gets its
 * data from the CategoryLoader built in onCreateLoader, renders rows through
 * SelfCheckCategoryAdapter, and opens ProductListActivity when a row is tapped.
 */
package com.dornevio.customer.pec.ui.activity.selfcheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.SelfCheckCategoryAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.selfcheck.Category;
import com.dornevio.customer.pec.http.loader.CategoryLoader;
import com.dornevio.customer.pec.ui.activity.obase.ItemListActivity;

import java.util.List;

public class SelfCheckCategoryActivity extends ItemListActivity<Category>{

	@Override
	public Loader<List<Category>> onCreateLoader(int id, Bundle args) {
		// The loader is given the inherited itemList and currPage so it pages into the same list
		// the adapter shows; the last argument is passed as null.
		return new CategoryLoader(getApplicationContext(),
                itemList,currPage,null);
	}

	@Override
	protected void updateTobar() {
		TextView  tv_title=(TextView)finder.find(R.id.tv_title);
		// The top-bar arrow closes this screen through finish(true) instead of the plain finish().
		finder.find(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish(true);
			}
		});
		tv_title.setText("产品大全");
	}

	@Override
	protected MySimpleAdapter<Category> createAdapter(List<Category> items) {
		return new SelfCheckCategoryAdapter(getApplicationContext(),itemList);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent=new Intent(this,ProductListActivity.class);
		startActivity(intent);
	}
}
