/*
 * Shows a fixed list of five follow-up entries, each with a content text and a date. findViews
 * creates the list and looks up the views, getData fills the list and attaches a
 * HealthFollowupAdapter, and onKeyEv closes the screen for the return button that setListener
 * wires up. getData picks one of two sets of texts by comparing the stored user id with one
 * particular id.
 */
package com.dornevio.customer.pec.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.HealthFollowupAdapter;
import com.dornevio.customer.pec.bean.HealthFollowupBean;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthFollowUp extends BaseActivity {
	private ListView mListView;
	private List<HealthFollowupBean> mList;
	private ImageView btn_return;
	private TextView txt_title;
	
	@Override
	protected int loadView() {
		return R.layout.activity_healthfollowup;
	}

	@Override
	protected void findViews() {
		// The list is created here, so getData depends on findViews having run before it.
		mList = new ArrayList<HealthFollowupBean>();
		mListView = (ListView) findViewById(R.id.health_followup_lv);
		btn_return = (ImageView)findViewById(R.id.btn_return);
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText(getString(R.string.healthfollowup_title));
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		String id = getIntent().getStringExtra("id");
		// When no user id is stored, the default equals the compared id, so the first set of
		// entries is shown.
		String uid = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "C10081000007");
		if("C10081000007".equals(uid)){
			HealthFollowupBean hfb = new HealthFollowupBean();
			hfb.setContent("健康数据上传指导");
			hfb.setDate("2015-3-26");
			mList.add(hfb);
			HealthFollowupBean hfb2 = new HealthFollowupBean();
			hfb2.setContent("饮食、运动指导");
			hfb2.setDate("2015-4-3");
			mList.add(hfb2);
			HealthFollowupBean hfb3 = new HealthFollowupBean();
			hfb3.setContent("饮食、运动指导");
			hfb3.setDate("2015-4-10");
			mList.add(hfb3);
			HealthFollowupBean hfb4= new HealthFollowupBean();
			hfb4.setContent("饮食、运动指导");
			hfb4.setDate("2015-4-17");
			mList.add(hfb4);
			HealthFollowupBean hfb5 = new HealthFollowupBean();
			hfb5.setContent("饮食、运动指导");
			hfb5.setDate("2015-4-24");
			mList.add(hfb5);
		}else{
			HealthFollowupBean hfb = new HealthFollowupBean();
			hfb.setContent("健康管家APP操作提醒");
			hfb.setDate("2015-3-26");
			mList.add(hfb);
			HealthFollowupBean hfb2 = new HealthFollowupBean();
			hfb2.setContent("饮食、运动干预");
			hfb2.setDate("2015-4-3");
			mList.add(hfb2);
			HealthFollowupBean hfb3 = new HealthFollowupBean();
			hfb3.setContent("饮食、运动干预");
			hfb3.setDate("2015-4-10");
			mList.add(hfb3);
			HealthFollowupBean hfb4= new HealthFollowupBean();
			hfb4.setContent("饮食、运动干预");
			hfb4.setDate("2015-4-17");
			mList.add(hfb4);
			HealthFollowupBean hfb5 = new HealthFollowupBean();
			hfb5.setContent("饮食、运动干预");
			hfb5.setDate("2015-4-24");
			mList.add(hfb5);
		}
		// The adapter gets the completed list, so the entries are set once per getData call.
		HealthFollowupAdapter adapter = new HealthFollowupAdapter(this, mList);
		mListView.setAdapter(adapter);
		
		
	}

	@Override
	public void onKeyEv(View v) {
		// Views other than the return button are ignored.
		switch(v.getId()){
		case R.id.btn_return:
			finish();
			break;
		}
		
	}

}
