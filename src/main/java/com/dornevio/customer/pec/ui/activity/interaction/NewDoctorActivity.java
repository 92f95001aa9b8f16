/*
 * Lists new doctors page by page and opens DoctorInfoActivity for a tapped row. The loader and
 * adapter both work on the base class's itemList, and the loader also takes currPage; a tap sends
 * the chosen Doctor with fav set to true.
 */
package com.dornevio.customer.pec.ui.activity.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.dornevio.customer.pec.adapter.DoctorAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.Doctor;
import com.dornevio.customer.pec.http.loader.NewDoctorLoader;
import com.dornevio.customer.pec.ui.activity.base.BaseListActivity;

import java.util.List;

/**
 * 新医生列表
 */
public class NewDoctorActivity extends BaseListActivity<Doctor> {
	@Override
	public Loader<List<Doctor>> onCreateLoader(int id, Bundle args) {
		return new NewDoctorLoader(getApplicationContext(), itemList, currPage,
				null);
	}

	@Override
	protected void updateTobar() {

	}

	@Override
	protected MySimpleAdapter<Doctor> createAdapter(List<Doctor> items) {
		// The adapter is built over itemList, the same list the loader receives.
		return new DoctorAdapter(getApplicationContext(), itemList);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Position is shifted down by one before indexing, so the row at position 1 maps to
		// itemList.get(0).
		Doctor doctor = itemList.get(position - 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("doctor", doctor);
		// With fav true, DoctorInfoActivity parses getStarLevel as a decimal string and shows
		// getSolveProblemSum and getEvaluateSum.
		bundle.putBoolean("fav", true);
		Intent intent = new Intent(getApplicationContext(),
				DoctorInfoActivity.class);
		// DoctorInfoActivity reads "doctor" and "fav" as top-level extras
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
