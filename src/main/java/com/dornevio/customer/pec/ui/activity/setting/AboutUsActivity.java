/*
 * Settings screen that works as a small menu. findViews binds the title and three clickable views,
 * and setListener routes their clicks to this activity. onKeyEv then dispatches on the clicked
 * view's id: it opens the introduction or version screen, or closes this one.
 */
package com.dornevio.customer.pec.ui.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;

public class AboutUsActivity extends BaseActivity{
	private ImageView btn_return;
	private TextView txt_title;
	private TextView tv_introduction,tv_version_number;
	
	@Override
	protected void findViews() {
		btn_return = (ImageView)getView(R.id.btn_return);
		txt_title = (TextView)getView(R.id.txt_title);
		txt_title.setText("关于我们");
		tv_introduction = (TextView)getView(R.id.tv_introduction);
		tv_version_number = (TextView)getView(R.id.tv_version_number);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		tv_introduction.setOnClickListener(this);
		tv_version_number.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		
	}

	@Override
	protected int loadView() {
		return R.layout.activity_about_us;
	}

	@Override
	public void onKeyEv(View v) {
		// Ids with no case here are ignored, so a newly clickable view needs both a listener in
		// setListener and a case below.
		switch(v.getId()){
		case R.id.tv_introduction:
			goByIntent(IntroductionActivity.class, false);
			break;
		case R.id.tv_version_number:
			goByIntent(VersionNumberActivity.class, false);
			break;
		case R.id.btn_return:
			finish(true);
			break;
		}

	}

}
