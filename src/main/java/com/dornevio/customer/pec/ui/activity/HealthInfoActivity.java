/*
 * Health-record menu with four rows, each opening its own detail screen; no data is loaded here.
 * Every launch carries the extra FromActivity set to "0", the key HealthLogPhysicalIndex reads
 * back from its intent.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;

/** 
* 健康档案
 */
public class HealthInfoActivity extends BaseActivity{
	
	//健康档案标题
	private TextView titleTv;
	private ImageView goBack;
	
	private LinearLayout infoll1;
	private LinearLayout figurell2;
	private LinearLayout medHisll3;
	private LinearLayout famMedHisll4;
	
	/**
	 * Must match the key the detail screens read; HealthLogPhysicalIndex reads it with
	 * getExtras().getString, so its intent needs this extra.
	 */
	private final String FROM_ACTIVITY_KEY = "FromActivity";
	private final String FROM_ACTIVITY_VALUE = "0";

	@Override
	protected void findViews() {
		infoll1 = (LinearLayout) findViewById(R.id.healthinfo_ll1);
		figurell2 = (LinearLayout) findViewById(R.id.healthinfo_ll2);
		medHisll3 = (LinearLayout) findViewById(R.id.healthinfo_ll3);
		famMedHisll4 = (LinearLayout) findViewById(R.id.healthinfo_ll4);
		
		//标题
		titleTv = (TextView) findViewById(R.id.txt_title);
		goBack = (ImageView) findViewById(R.id.btn_return);
		titleTv.setText("健康档案");
	}

	@Override
	protected void setListener() {
		// All five clicks are routed to onKeyEv through this activity as the listener.
		infoll1.setOnClickListener(this);
		figurell2.setOnClickListener(this);
		medHisll3.setOnClickListener(this);
		famMedHisll4.setOnClickListener(this);
		goBack.setOnClickListener(this);
	}

	/**
	 * Empty because the menu is fixed by the layout and needs nothing from storage or the network.
	 */
	@Override
	protected void getData() {
		
	}

	@Override
	protected int loadView() {
		return R.layout.activity_healthinfo;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		//基本信息
		case R.id.healthinfo_ll1:
			startActivity(new Intent(this,HealthlogBaseInfoActivity.class).putExtra(FROM_ACTIVITY_KEY, FROM_ACTIVITY_VALUE));
			break;
		//身高、体重、腰围、肺活量信息
		case R.id.healthinfo_ll2:
			startActivity(new Intent(this,HealthLogPhysicalIndex.class).putExtra(FROM_ACTIVITY_KEY, FROM_ACTIVITY_VALUE));
			break;
		//既往疾病史
		case R.id.healthinfo_ll3:
			startActivity(new Intent(this,MedicalHistoryActivity.class).putExtra(FROM_ACTIVITY_KEY, FROM_ACTIVITY_VALUE));
			break;
		//家庭疾病史
		case R.id.healthinfo_ll4:
			startActivity(new Intent(this,FamMedicalHistoryActivity.class).putExtra(FROM_ACTIVITY_KEY, FROM_ACTIVITY_VALUE));
			break;
		//标题的回退按钮
		case R.id.btn_return:
			finish();
		default:
			break;
		}
	}

}
