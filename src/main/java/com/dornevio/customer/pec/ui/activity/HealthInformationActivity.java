package com.dornevio.customer.pec.ui.activity;

import android.view.View;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.info.InfoViewPagerFragment;

/**
 * 健康资讯: 健康动态和健康百科两个标签页.
 */
public class HealthInformationActivity extends BaseActivity {

	@Override
	protected int loadView() {
		return R.layout.activity_health_information;
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getData() {
		// 恢复时页面已由FragmentManager还原, 不再重复添加
		if (getSupportFragmentManager().findFragmentById(R.id.fl_info) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_info, new InfoViewPagerFragment()).commit();
		}
	}

	@Override
	public void onKeyEv(View v) {

	}

}
