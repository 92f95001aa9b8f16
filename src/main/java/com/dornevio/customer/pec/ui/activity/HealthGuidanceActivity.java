/*
 * Shows the service introduction text stored locally for the current user as HTML in a WebView. It
 * shows a placeholder when nothing is stored and a message if the lookup throws.
 */
package com.dornevio.customer.pec.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.DescBean;
import com.dornevio.customer.pec.database.DescDBTask;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.setting.SettingUtils;

public class HealthGuidanceActivity extends BaseActivity {

	private ImageView btn_return;
	private TextView txt_title;
	private WebView web_service;

	@Override
	protected void findViews() {

		btn_return = (ImageView) getView(R.id.btn_return);
		txt_title = (TextView) getView(R.id.txt_title);
		web_service = (WebView) getView(R.id.web_service);

		txt_title.setText("服务介绍");
	}

	@Override
	protected void setListener() {

		btn_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {

		try {
			
			String uid=SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
			// Keyed by the saved userId, which is empty when none is stored; a null result goes to
			// the placeholder branch.
			DescBean desc=DescDBTask.getDesc(uid);
				
			if(desc!=null){
				// The stored text is rendered as HTML in UTF-8 with no base URL.
				web_service.loadDataWithBaseURL(null, desc.getServiceIntroduction(), "text/html", "UTF-8", null);
			}else{
				web_service.loadDataWithBaseURL(null, "暂无数据！", "text/html", "UTF-8", null);
			}
		} catch (Exception e) {
			showInfo("网络不佳，请稍后重试！");
		}

	}

	@Override
	protected int loadView() {
		return R.layout.activity_health_guidance;
	}

	@Override
	public void onKeyEv(View v) {

		switch (v.getId()) {
		case R.id.btn_return:

			finish(true);
			break;
		default:
			break;
		}

	}

}
