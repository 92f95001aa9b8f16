package com.litesuits.bluetooth.conn;

/**
 * Ble connect state.
 */
public enum ConnectState {
	Initialed,
	Scanning,
	Connecting,
	ServiceDiscovering,
	ServiceDiscovered,
	DisConnected
}
