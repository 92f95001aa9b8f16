/*
 * Shows one of ten bundled HTML follow-up pages in a WebView, picked from the "id" extra and the
 * stored user id. findViews wires the views and a WebViewClient, and getData picks and loads the
 * asset page. onKeyDown makes the back key walk the WebView history before it closes the screen.
 */
package com.dornevio.customer.pec.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/**
 * 健康随访详情页面
 * 
 * 
 */
public class HealthFollowupMoreInfo extends BaseActivity {
	private WebView mWebView;
	private ImageView btn_return;
	private TextView txt_title;
	/**
	 * Page index read from the "id" extra; only 0 to 4 load a page.
	 */
	private int pos;

	@Override
	protected void findViews() {
		mWebView = (WebView) findViewById(R.id.healthfollowinfo_wv);
		btn_return = (ImageView) findViewById(R.id.btn_return);
		txt_title = (TextView) findViewById(R.id.txt_title);
		// Enabled before any page is loaded, so scripts in the asset pages can run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new HelloWebViewClient());
		txt_title.setText(getString(R.string.healthfollowup_title));

	}

	@Override
	protected void setListener() {

		mWebView.getSettings().setJavaScriptEnabled(true);
		btn_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		pos = getIntent().getIntExtra("id", 0);
		// The fallback literal is also the value compared below, so a device with no stored userId
		// is handled the same as that id.
		String uid = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "C10081000007");
		// That id gets health_suifang.html to health_suifang4.html and any other id gets
		// health_suifang5.html to health_suifang9.html. For example, pos 2 loads
		// health_suifang2.html or health_suifang7.html, while pos 5 or -1 loads nothing and the
		// view stays blank.
		if ("C10081000007".equals(uid)) {
			if (pos == 0) {
				mWebView.loadUrl("file:///android_asset/health_suifang.html");
			} else if (1 == pos) {
				mWebView.loadUrl("file:///android_asset/health_suifang1.html");
			} else if (2 == pos) {
				mWebView.loadUrl("file:///android_asset/health_suifang2.html");
			} else if (3 == pos) {
				mWebView.loadUrl("file:///android_asset/health_suifang3.html");
			} else if (4 == pos) {
				mWebView.loadUrl("file:///android_asset/health_suifang4.html");
			}
		} else {
			if (pos == 0) {
				mWebView.loadUrl("file:///android_asset/health_suifang5.html");
			} else if (1 == pos) {
				mWebView.loadUrl("file:///android_asset/health_suifang6.html");
			} else if (2 == pos) {
				mWebView.loadUrl("file:///android_asset/health_suifang7.html");
			} else if (3 == pos) {
				mWebView.loadUrl("file:///android_asset/health_suifang8.html");
			} else if (4 == pos) {
				mWebView.loadUrl("file:///android_asset/health_suifang9.html");
			}
		}
		mWebView.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	protected int loadView() {
		return R.layout.healthfollowupinfo;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		default:
			break;
		}
	}

	// WebViewClient主要帮助WebView处理各种通知、请求事件
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link is loaded again in this same WebView, and returning true tells the WebView
			// the load is handled here.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * 当按下系统手机自带的"回退"按钮时，当前Activity将会直接退出的问题 解决办法: 当点击按钮回退的时候，如果当前的网页可以往回跳，我们点击按键就跳转回上个网页，
	 * 如果当前网页不能往回跳，我们就把目前的Activity直接回退掉
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through pages reached by links, and only closes the screen when there
		// is no history; both branches consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
