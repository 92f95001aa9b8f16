/*
 * Shows the institution's introduction as HTML in a WebView. getData reads the stored user id,
 * fetches the matching DescBean through DescDBTask and loads its introduction text. When no record
 * is found, it loads a fixed notice instead. The return button only closes the screen.
 */
package com.dornevio.customer.pec.ui.activity.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.DescBean;
import com.dornevio.customer.pec.database.DescDBTask;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/**
 * 机构介绍界面
 */
public class IntroductionActivity extends BaseActivity{
	private ImageView btn_return;
	private TextView txt_title;
	private WebView tv_introduciton;
	
	@Override
	protected void findViews() {
		btn_return = (ImageView)getView(R.id.btn_return);
		txt_title = (TextView)getView(R.id.txt_title);
		txt_title.setText("机构介绍");
		tv_introduciton = (WebView)getView(R.id.tv_introduciton);
		// Scrollbars are drawn over the page content instead of taking space beside it.
		tv_introduciton.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		String uid = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
		DescBean desc = DescDBTask.getDesc(uid);
		if(desc != null){
			LogUtil.d("desc", desc.getHospitalIntroduced());
			// With a null base URL the HTML has no origin, so relative links or image paths inside
			// it do not resolve against any server.
			tv_introduciton.loadDataWithBaseURL(null, desc.getHospitalIntroduced(), "text/html", "UTF-8", null);
		}else{
			tv_introduciton.loadDataWithBaseURL(null, "当前机构没有在管理后台配置！", "text/html", "UTF-8", null);
		}
		
	}

	@Override
	protected int loadView() {
		return R.layout.activity_introduction;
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
