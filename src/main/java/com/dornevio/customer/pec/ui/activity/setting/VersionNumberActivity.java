/*
 * Shows the app's version name and an image configured for the institution. findViews builds the
 * image display options that getData later needs. getData sets the version text and asks the
 * shared ImageLoader to show the logo path from the user's DescBean. The return button closes the
 * screen.
 */
package com.dornevio.customer.pec.ui.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.DescBean;
import com.dornevio.customer.pec.database.DescDBTask;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.common.DeviceUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VersionNumberActivity extends BaseActivity{
	private ImageView btn_return,iv_aboutus;
	private TextView txt_title,tv_versions_number;
	private DisplayImageOptions option;
	private String versionName;


	@Override
	protected void findViews() {
		btn_return = (ImageView)getView(R.id.btn_return);
		txt_title = (TextView)getView(R.id.txt_title);
		txt_title.setText("版本");
		tv_versions_number = (TextView)getView(R.id.tv_versions_number);
		iv_aboutus = (ImageView)getView(R.id.iv_aboutus);
		// The about_us drawable covers the loading, empty-URI and failed cases, so the view shows
		// it in all three. Caching in memory and on disk avoids fetching the same logo again on
		// every visit.
		option = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.about_us) // 显示正加载指示
		.showImageForEmptyUri(R.drawable.about_us) // 显示空Uri
		.showImageOnFail(R.drawable.about_us) // 显示失败
		.cacheInMemory(true) // 在内存中缓存
		.cacheOnDisk(true) // 在SD卡中缓存
		.considerExifParams(true) // 文件处理
		.build();
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		/* 取得版本号 */
		tv_versions_number.setText(DeviceUtils.getVersionName(this.getApplicationContext()));
		
		String uid = SettingUtils.getSharedPreferences(this.getApplicationContext(), "userId", "");
		DescBean desc = DescDBTask.getDesc(uid);
		// With no DescBean the path passed is null, which ImageLoader treats as an empty URI and
		// answers with the about_us fallback set in findViews.
		ImageLoader.getInstance().displayImage(desc != null ? desc.getVersionUpLogoImgPath() : null, iv_aboutus,option);
	}

	@Override
	protected int loadView() {
		return R.layout.activity_version_number;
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
