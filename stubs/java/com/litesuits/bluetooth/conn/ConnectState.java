/*
 * Stand-in for com.litesuits.bluetooth.conn.ConnectState of the litesuits android-lite-bluetooth
 * library, which no registry serves: the states the LiteBluetooth stand-in reports.
 */
package com.litesuits.bluetooth.conn;

public enum ConnectState {
	Connecting,
	ServiceDiscovering,
	ServiceDiscovered,
	DisConnected
}
