/*
 * Hosts a MedicalHistoryFragment in the medical_root container and keeps the launching screen's
 * "FromActivity" extra in a field; the listener, data, key and selection callbacks do nothing.
 */
package com.dornevio.customer.pec.ui.activity;

import android.view.View;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.MedicalHistoryFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;

/**
 * 健康档案
 */
public class MedicalHistoryActivity extends BaseActivity implements
		BaseSelectPopupWindow.SelectResult {

	private String from;
	
	@Override
	protected void findViews() {
		// The launching intent must carry extras, since getExtras() returns null when it has none.
		from = getIntent().getExtras().getString("FromActivity");

		MedicalHistoryFragment historyFragment = new MedicalHistoryFragment();

		// Replace swaps out any fragment already held in medical_root.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.medical_root, historyFragment).commit();

	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.medical_history_activity;
	}

	@Override
	public void onKeyEv(View v) {
	}

	@Override
	public void result(int index, String result) {
	}

}
