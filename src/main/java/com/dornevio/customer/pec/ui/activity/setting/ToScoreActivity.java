/*
 * Placeholder screen that only supplies its layout; every other hook is empty, so it binds no
 * views and reacts to no clicks.
 */
package com.dornevio.customer.pec.ui.activity.setting;

import android.view.View;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;

public class ToScoreActivity extends BaseActivity{

	@Override
	protected void findViews() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.activity_to_score;
	}

	@Override
	public void onKeyEv(View v) {
		
	}

}
