/*
 * Static terms-of-service screen: findViews sets the title, setListener wires the return button,
 * and onKeyEv closes the activity on that click. All other content comes from the inflated layout,
 * and getData loads nothing.
 */
package com.dornevio.customer.pec.ui.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;

public class ServiceActivity extends BaseActivity{
	private ImageView btn_return;
	private TextView txt_title;
	@Override
	protected void findViews() {
		btn_return = (ImageView)getView(R.id.btn_return);
		txt_title = (TextView)getView(R.id.txt_title);
		txt_title.setText("服务条款");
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
		return R.layout.activity_service;
	}

	@Override
	public void onKeyEv(View v) {
		switch(v.getId()){
		case R.id.btn_return:
			finish(true);
			break;
		}
	}

}
