/*
 * Abstract BLE connection callbacks that subclasses implement: service discovery, state changes,
 * failures, characteristic notifications and write results, the GATT events carrying the
 * BluetoothGatt involved.
 */
package com.litesuits.bluetooth.conn;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Ble connect callback with full params.
 */
public abstract class ConnectListener extends BluetoothHelper {
	public abstract void onServicesDiscovered(BluetoothGatt gatt);

	public abstract void onStateChanged(ConnectState state);

	public abstract void onFailed(ConnectError connectError);

	public abstract void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

	public abstract void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status);

}
