package com.litesuits.bluetooth.conn;

/**
 * Ble connect error.
 */
public enum ConnectError {
	Invalidmac,
	ScanTimeout,
	ConnectTimeout,
	ServiceDiscoverTimeout,
	CharNotFound,
	InvalidStatus,
	WriteTimeout,
	ReadTimeout
}
