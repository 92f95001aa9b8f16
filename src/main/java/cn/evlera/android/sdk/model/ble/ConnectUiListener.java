/*
 * Callback base for a Bluetooth connection: subclasses receive state changes, success, failure and
 * incoming data, while this class holds the BluetoothGatt in use and a connecting flag.
 */
package cn.evlera.android.sdk.model.ble;

import android.bluetooth.BluetoothGatt;

import cn.evlera.android.sdk.model.http.UiListener;

/**
 * 蓝牙连接状态监听器
 */
public abstract class ConnectUiListener implements UiListener {
	private BluetoothGatt bluetoothGatt;
	private boolean isInConntecting;

	public abstract void onStateChanged(ConnectState state);


	/**
	 * 返回成功
	 */
	public abstract void onSucess();

	/**
	 * 操作失败，具体查看 errorMsg
	 */
	public abstract void onFailed(String errorMsg);

	/**
	 * Final, so every error clears the connecting flag, reports to onFailed, then disconnects,
	 * closes and drops the gatt, in that order; afterwards getBluetoothGatt returns null.
	 */
	public final void onError(String msg) {
		setInConntecting(false);
		onFailed(msg);
		if(bluetoothGatt != null){
			bluetoothGatt.disconnect();
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}



	/**
	 * 该方法是在子线程中回调的
	 * 在连接成功后，收到蓝牙传过来的数据时回调这个方法
	 */
	public abstract void onDataReadInBackground(byte[] data);

	public BluetoothGatt getBluetoothGatt() {
		return bluetoothGatt;
	}

	public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
		this.bluetoothGatt = bluetoothGatt;
	}

	public boolean isInConntecting() {
		return isInConntecting;
	}

	public void setInConntecting(boolean isInConntecting) {
		this.isInConntecting = isInConntecting;
	}
}
