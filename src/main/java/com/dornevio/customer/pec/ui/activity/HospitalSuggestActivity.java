/*
 * Lists the guidance suggestions handed over in the Intent and routes taps onward. findViews reads
 * entityList, strName and userId from the extras, and setListener builds the HospitalSuggAdapter
 * on that same list, so findViews must run first. A row tap opens DepartmentActivity for the entry
 * at that position. The return button and the hardware back key both finish and reopen
 * MainActivity with showPageTwo. The home icon reopens it plainly, and the consult button reopens
 * it with showPageThree.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.HospitalSuggAdapter;
import com.dornevio.customer.pec.bean.IntelligentBean;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HospitalSuggestActivity extends BaseActivity {

	private ImageView btn_return;
	private ListView lv_sugg_title;
	private HospitalSuggAdapter suggAdapter;
	private TextView tv_sugg_strname;
	private String strName;
	/**
	 * Replaced in findViews by the list from the extras. The adapter and the click listener both
	 * read this field, so list-view positions match its indices.
	 */
	private List<IntelligentBean> entityList = new ArrayList<IntelligentBean>();
	private Context context;
	private ImageView iv_image_home;
	private String userId;

	private Button btn_zixun;

	@SuppressWarnings("unchecked")
	@Override
	protected void findViews() {
		Bundle bundle = getIntent().getExtras();
		context = this;
		entityList = (List<IntelligentBean>) bundle.getSerializable("entityList");
		strName = bundle.getString("strName");
		userId = bundle.getString("userId");

		textView(R.id.txt_title).setText("导诊建议");
		btn_return = (ImageView) getView(R.id.btn_return);
		tv_sugg_strname = (TextView) getView(R.id.tv_sugg_strname);
		lv_sugg_title = (ListView) getView(R.id.lv_sugg_title);
		iv_image_home = (ImageView) getView(R.id.iv_image_home);
		btn_zixun = (Button) getView(R.id.btn_zixun);

		tv_sugg_strname.setText(strName);
		LogUtil.i("suggest_debug", "entityList=ddd=" + entityList.size());
	}

	@Override
	protected void setListener() {
		suggAdapter = new HospitalSuggAdapter(entityList, context);
		lv_sugg_title.setAdapter(suggAdapter);
		lv_sugg_title.setOnItemClickListener(new MyItemClickListener());
		btn_return.setOnClickListener(this);
		iv_image_home.setOnClickListener(this);
		btn_zixun.setOnClickListener(this);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected int loadView() {
		return R.layout.activity_hospital_sugg;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		// Finishing and then starting MainActivity with showPageTwo lands on its second page
		// instead of the previous screen.
		case R.id.btn_return:// 返回
			finish();
			backIfTrue();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		case R.id.iv_image_home:// 首页
			finish();
			Intent intent1 = new Intent(context, MainActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		// Before reopening MainActivity on its third page, it calls setIvLeft(-1) on
		// MainActivity.fa cast to MainActivity.
		case R.id.btn_zixun:
			finish();
			((MainActivity) MainActivity.fa).setIvLeft(-1);
			Intent intent2 = new Intent(context, MainActivity.class);
			intent2.putExtra("showPageThree", true);
			startActivity(intent2);
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;

		default:
			break;
		}
	}

	private void backIfTrue() {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("showPageTwo", true);
		startActivity(intent);
	}

	private class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes entityList directly; this relies on the adapter being built
			// from the same list.
			IntelligentBean intelligentBean=entityList.get(position);
			// Forwards the entry's name, id and description plus the user id, with the forward
			// slide animation.
			Intent intent=new Intent(context, DepartmentActivity.class);
			intent.putExtra("name", intelligentBean.getName());
			intent.putExtra("id", intelligentBean.getId());
			intent.putExtra("describe", intelligentBean.getDescribe());
			intent.putExtra("userId", userId);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, so holding the key does not reopen MainActivity
		// repeatedly. The event is still passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			backIfTrue();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
