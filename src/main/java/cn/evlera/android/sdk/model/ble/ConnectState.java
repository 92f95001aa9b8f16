package cn.evlera.android.sdk.model.ble;

/**
 * 蓝牙连接状态
 */
public enum ConnectState {
	Initialed,
	Scanning,
	Connecting,
	ServiceDiscovering,
	ServiceDiscovered,
	DisConnected
}
