/*
 * Stand-in for com.litesuits.bluetooth.conn.ConnectError of the litesuits android-lite-bluetooth
 * library, which no registry serves: the errors the LiteBluetooth stand-in reports.
 */
package com.litesuits.bluetooth.conn;

public enum ConnectError {
	ConnectTimeout,
	CharNotFound
}
