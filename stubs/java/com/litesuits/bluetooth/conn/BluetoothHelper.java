/*
 * Stand-in for com.litesuits.bluetooth.conn.BluetoothHelper of the litesuits android-lite-bluetooth
 * library, which no registry serves: the base that the app's ConnectListener extends.
 */
package com.litesuits.bluetooth.conn;

public class BluetoothHelper {
}
