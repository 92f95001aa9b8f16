package com.dornevio.customer.pec.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornevio.customer.pec.util.common.ActivityUtils;

/**
 * 模板Activity: onCreate依次调用 loadView, findViews, setListener, getData,
 * 点击事件统一交给 onKeyEv 处理.
 * 其余共通部分(加载对话框, 提示, 结束动画等)沿用 obase.BaseActivity.
 */
public abstract class BaseActivity extends com.dornevio.customer.pec.ui.activity.obase.BaseActivity implements View.OnClickListener {

	protected static final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * Set to this activity before findViews runs, so it can be used for dialogs.
	 */
	protected Context CTX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The no-title window and the loading dialog are set up by the parent before the content.
		super.onCreate(savedInstanceState);
		CTX = this;

		setContentView(loadView());
		findViews();
		setListener();
		getData();
	}

	/**
	 * @return 布局id
	 */
	protected abstract int loadView();

	protected abstract void findViews();

	protected abstract void setListener();

	protected abstract void getData();

	/**
	 * 点击事件
	 */
	public abstract void onKeyEv(View v);

	@Override
	public void onClick(View v) {

		onKeyEv(v);
	}

	@SuppressWarnings("unchecked")
	protected <A extends View> A getView(int id) {

		return (A) findViewById(id);
	}

	protected TextView textView(int id) {

		return (TextView) findViewById(id);
	}

	/**
	 * Starts cls without finishing this activity. isEnd is passed to ActivityUtils.runActivityAnim,
	 * as in finish(boolean).
	 */
	protected void goByIntent(Class<?> cls, boolean isEnd) {

		startActivity(new Intent(this, cls));
		ActivityUtils.runActivityAnim(this, isEnd);
	}
}
