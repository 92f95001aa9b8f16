/*
 * Hosts HealthlogBaseInfoFragment, which it places into the R.id.root container when the views are
 * set up. The listener, data and selection-result hooks are left empty, so the fragment does all
 * the work.
 */
package com.dornevio.customer.pec.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.HealthlogBaseInfoFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;

/**
 * 健康档案基本信息Activity
 */
public class HealthlogBaseInfoActivity extends BaseActivity implements
		BaseSelectPopupWindow.SelectResult {
	@SuppressWarnings("unused")
	private String from;

	@Override
	protected int loadView() {
		return R.layout.activity_personal_healthlog_information_activity;
	}

	@Override
	protected void findViews() {

		Bundle bundle = getIntent().getExtras();

		// Reads the extras without a null check, so the Intent must carry a bundle.
		from = bundle.getString("FromActivity");

		HealthlogBaseInfoFragment healthlogBaseInfoFragment = new HealthlogBaseInfoFragment();

		// Uses replace, so any fragment already in R.id.root is swapped for a fresh instance.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.root, healthlogBaseInfoFragment).commit();
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getData() {

	}

	@Override
	public void result(int type, String result) {

	}

	@Override
	public void onKeyEv(View v) {
	}

}
