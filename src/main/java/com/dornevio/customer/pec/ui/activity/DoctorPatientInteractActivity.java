/*
 * Lists doctors through the base list activity's loader and adapter hooks. The loader and the
 * adapter are both given the inherited itemList, so the rows the loader fills are the ones the
 * adapter shows. Tapping a row opens the doctor detail screen for that entry with a favourite flag
 * set.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.dornevio.customer.pec.adapter.DoctorAdapter;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.Doctor;
import com.dornevio.customer.pec.http.loader.NewDoctorLoader;
import com.dornevio.customer.pec.ui.activity.base.BaseListNoTopActivity;
import com.dornevio.customer.pec.ui.activity.interaction.DoctorInfoActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;

import java.util.List;

/**
 * 收藏的医生
 *
 */
public class DoctorPatientInteractActivity extends BaseListNoTopActivity<Doctor>{

    @Override
    public Loader<List<Doctor>> onCreateLoader(int arg0, Bundle arg1) {

        // Passes the current page number so the loader can fetch that page into the shared
        // itemList; the last argument is null.
        return new NewDoctorLoader(this, itemList, currPage, null);
    }

    @Override
    protected MySimpleAdapter<Doctor> createAdapter(List<Doctor> items) {
        // Ignores the items argument and binds itemList, which is the list the loader was given.
        return new DoctorAdapter(this, itemList);
    }

    //点击跳转到医生详情界面
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Subtracts one from the clicked position, so a tap on position 1 reads itemList index 0.
        Doctor doctor = itemList.get(position - 1);
        LogUtil.i("DoctorPatientInteractActivity", "点击医生了！");
        Intent intent = new Intent(DoctorPatientInteractActivity.this, DoctorInfoActivity.class);
        intent.putExtra("doctor", doctor);
        // Marks the doctor as a favourite for the detail screen.
        intent.putExtra("fav", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
