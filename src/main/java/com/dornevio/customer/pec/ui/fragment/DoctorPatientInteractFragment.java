/*
 * Shows a list of doctors in the doctor-patient interaction tab and opens a doctor's detail screen
 * when a row is tapped. The loader and the adapter are both given the shared itemList from the
 * base list fragment, so a click looks up its doctor directly in that list.
 */
package com.dornevio.customer.pec.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.dornevio.customer.pec.adapter.DoctorAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.Doctor;
import com.dornevio.customer.pec.http.loader.NewDoctorLoader;
import com.dornevio.customer.pec.ui.activity.interaction.DoctorInfoActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseListFragment;

import java.util.List;

/**
 * 检测服务 -> 医患互动 界面
 * 历史对话
 * TabHost -> 医生
 */
public class DoctorPatientInteractFragment extends BaseListFragment<Doctor> {

	@Override
	public Loader<List<Doctor>> onCreateLoader(int id, Bundle args) {
		return new NewDoctorLoader(getActivity(), itemList, curPage, null); // 暂无搜索
	}

	@Override
	protected MySimpleAdapter<Doctor> createAdapter(List<Doctor> items) {
		// The items parameter is ignored. The adapter is bound to itemList itself, so it shows
		// whatever the loader puts into that list.
		return new DoctorAdapter(getActivity(), itemList);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// List-view positions are one higher than itemList indices, so position 3 maps to
		// itemList.get(2).
		Doctor doctor = itemList.get(position - 1); 
		
		Bundle bundle = new Bundle();
		// The detail activity receives the doctor under the key "doctor" and a boolean under
		// "fav", which is always true from this list.
		bundle.putSerializable("doctor", doctor);
		bundle.putBoolean("fav", true);
		Intent intent = new Intent(getActivity(), DoctorInfoActivity.class);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
