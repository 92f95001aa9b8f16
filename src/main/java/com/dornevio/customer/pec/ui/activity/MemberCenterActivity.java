package com.dornevio.customer.pec.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;

/**
 * 会员中心界面(仅白药机构用户可见)
 */
public class MemberCenterActivity extends BaseActivity {
	private ImageView btn_return;
	private TextView txt_title;

	@Override
	protected void findViews() {
		btn_return = (ImageView) getView(R.id.btn_return);
		txt_title = (TextView) getView(R.id.txt_title);
		txt_title.setText("会员中心");
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.activity_member_center;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish(true);
			break;
		}
	}

}
