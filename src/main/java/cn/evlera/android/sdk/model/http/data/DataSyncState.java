package cn.evlera.android.sdk.model.http.data;

/**
 * 同步过程的状态
 */
public enum DataSyncState {
	/** 正在扫描设备 */
	Scanning,
	/** 发现设备，正在连接并同步 */
	Connecting,
	/** 同步完成，正在上传 */
	Uploading
}
