package com.dornevio.customer.pec.ui.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.view.ViewUtils;

/**
 * 模板Fragment: onCreateView依次调用 loadView, findViews, setListener, getData,
 * 点击事件统一交给 onKeyEv 处理.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected static final String TAG = BaseFragment.class.getSimpleName();

	private Dialog dgLoading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Built before the hooks, so getData() may already call showLoading().
		dgLoading = getRequestDg(getActivity());

		View view = inflater.inflate(loadView(), container, false);
		findViews(view);
		setListener();
		getData();
		return view;
	}

	/**
	 * @return 布局id
	 */
	protected abstract int loadView();

	/**
	 * @param view 布局的根View
	 */
	protected abstract void findViews(View view);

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

	protected void show(View view) {

		ViewUtils.setGone(view, false);
	}

	protected void hide(View view) {

		ViewUtils.setGone(view, true);
	}

	protected void showInfo(String message) {

		// 页面已离开时不再提示
		if (getActivity() != null)
			ToastUtils.showShort(getActivity(), message);
	}

	/**
	 * 加载动画
	 */
	private Dialog getRequestDg(Context context) {
		Dialog dgloading = new Dialog(context, R.style.loadingDialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		View view = LayoutInflater.from(context).inflate(R.layout.bar, null);
		layout.addView(view);
		dgloading.setContentView(layout);
		dgloading.setCanceledOnTouchOutside(false);
		return dgloading;
	}

	/**
	 * 显示加载对话框
	 */
	public void showLoading() {
		dgLoading.show();
	}

	/**
	 * 隐藏加载对话框
	 */
	public void hideLoading() {
		dgLoading.dismiss();
	}

	/**
	 * Tells vertical scrolls from horizontal ones; a tie counts as vertical.
	 */
	protected class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

		public YScrollDetector() {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}
}
