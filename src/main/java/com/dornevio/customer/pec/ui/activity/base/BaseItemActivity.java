package com.dornevio.customer.pec.ui.activity.base;

import android.view.View;

/**
 * 列表Activity(BaseListActivity, BaseListNoTopActivity)的父类.
 * 子类自己设置布局; show, hide, fadeIn 返回本类以便在本包内链式调用.
 */
public class BaseItemActivity extends com.dornevio.customer.pec.ui.activity.obase.BaseActivity {

	@SuppressWarnings("unchecked")
	protected <A extends View> A getView(int id) {

		return (A) findViewById(id);
	}

	@Override
	protected BaseItemActivity show(View view) {

		super.show(view);
		return this;
	}

	@Override
	protected BaseItemActivity hide(View view) {

		super.hide(view);
		return this;
	}

	@Override
	protected BaseItemActivity fadeIn(View view, boolean animate) {

		super.fadeIn(view, animate);
		return this;
	}
}
