package com.dornevio.customer.pec.ui.activity.interaction;

import android.view.View;
import android.widget.ImageView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.AdviceAdapter;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏显示咨询中点开的图片, 点击图片返回.
 */
public class ChatImageShow extends BaseActivity {

	private ImageView iv_chat_image;

	@Override
	protected int loadView() {
		return R.layout.chat_image_show;
	}

	@Override
	protected void findViews() {
		iv_chat_image = (ImageView) findViewById(R.id.iv_chat_image);
	}

	@Override
	protected void setListener() {
		iv_chat_image.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		String imageUrl = getIntent().getStringExtra("imageUrl");
		ImageLoader.getInstance().displayImage(imageUrl, iv_chat_image,
				AdviceAdapter.createOptions(R.drawable.icon_logo, R.drawable.image_error));
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.iv_chat_image:
			defaultFinish();
			break;
		default:
			break;
		}
	}

}
