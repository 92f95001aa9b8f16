package cn.evlera.android.sdk.model.http.data;

import cn.evlera.android.sdk.model.http.UiListener;

/**
 * 数据同步界面回调监听器，所有方法都在主线程回调
 */
public abstract class DataSyncUiListener implements UiListener {

	/**
	 * 同步状态改变
	 */
	public abstract void onStateChanged(DataSyncState state);

	/**
	 * 同步失败
	 */
	public abstract void onError(DataSyncError error);

	/**
	 * 同步并上传成功
	 */
	public abstract void onSucess();
}
