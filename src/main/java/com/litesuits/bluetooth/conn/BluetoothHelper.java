package com.litesuits.bluetooth.conn;

/**
 * Base of the ble callbacks (ConnectListener).
 */
public class BluetoothHelper {
}
