package cn.evlera.android.sdk.model.http.auth;

import cn.evlera.android.sdk.model.http.UiListener;

/**
 * 授权界面回调监听器，所有方法都在主线程回调
 */
public abstract class AuthUiListener implements UiListener {

	/**
	 * 授权失败
	 */
	public abstract void onError(AuthError error);

	/**
	 * 授权成功，返回授权信息
	 */
	public abstract void onSucess(AuthInfo result);

	/**
	 * 用户取消授权
	 */
	public abstract void onCancel();
}
