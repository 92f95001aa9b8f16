/*
 * Stand-in for com.litesuits.bluetooth.LiteBluetooth of the litesuits android-lite-bluetooth library,
 * which no registry serves. There is no radio here (the app runs under Robolectric): it plays one
 * plain bong band. Called members only, plus the band's side, which tests and tries use:
 *
 *   bandInRange(mac)      the band is in range under this MAC (null: out of range); running scans see it advertise.
 *   holdSteps(..)         the band records steps, distance (metres) and calories for the time given;
 *   holdSleep(..)         the band records a sleep block starting at the time given (minutes).
 *   touchBand(longTouch)  the band advertises a short or long touch of its Yes! key to running scans.
 *
 * A record is 12 bytes, big-endian: [0..4] start time as yy MM dd HH mm (local time, one byte each),
 * [5] kind (1 steps, 2 sleep); steps: [6..7] steps, [8..9] metres, [10..11] calories;
 * sleep: [6..7] deep minutes, [8..9] light minutes, [10] wake minutes, [11] wake times.
 * Written to its command characteristic, the sync-by-update command (2000000010) makes the band notify
 * each record it holds once, on its record characteristic, and then forget them.
 */
package com.litesuits.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.litesuits.bluetooth.conn.ConnectError;
import com.litesuits.bluetooth.conn.ConnectListener;
import com.litesuits.bluetooth.conn.ConnectState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class LiteBluetooth {
	private static final UUID CHAR_COMMAND = UUID.fromString("6e40d0b4-b5a3-f393-e0a9-e50e24dcca9e");
	private static final UUID CHAR_RECORD = UUID.fromString("0000d3e8-0000-1000-8000-00805f9b34fb");
	private static final byte[] SYNC_BY_UPDATE = {0x20, 0x00, 0x00, 0x00, 0x10};
	private static final int RSSI = -60;

	private static String bandMac;
	private static final List<byte[]> records = new ArrayList<byte[]>();
	private static final List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<BluetoothAdapter.LeScanCallback>();

	private ConnectListener connectListener;

	public LiteBluetooth(Context context) {
	}

	public void startScan(BluetoothAdapter.LeScanCallback callback) {
		String mac;
		synchronized (LiteBluetooth.class) {
			scans.add(callback);
			mac = bandMac;
		}
		if (mac != null) {
			callback.onLeScan(device(mac), RSSI, scanRecord(0));
		}
	}

	public void stopScan(BluetoothAdapter.LeScanCallback callback) {
		synchronized (LiteBluetooth.class) {
			scans.remove(callback);
		}
	}

	/**
	 * Connects to the band found by a scan. There is no GATT here: gatt arguments are null.
	 */
	public void connect(BluetoothDevice device, ConnectListener listener) {
		listener.onStateChanged(ConnectState.Connecting);
		String mac;
		synchronized (LiteBluetooth.class) {
			mac = bandMac;
		}
		if (mac == null || !mac.equalsIgnoreCase(device.getAddress())) {
			listener.onFailed(ConnectError.ConnectTimeout);
			return;
		}
		connectListener = listener;
		listener.onStateChanged(ConnectState.ServiceDiscovering);
		listener.onServicesDiscovered(null);
		listener.onStateChanged(ConnectState.ServiceDiscovered);
	}

	/**
	 * Writes to a characteristic of the connected band.
	 */
	public void writeCharacteristic(String charUuid, byte[] data) {
		ConnectListener listener = connectListener;
		if (listener == null) {
			return;
		}
		if (!CHAR_COMMAND.equals(UUID.fromString(charUuid))) {
			listener.onFailed(ConnectError.CharNotFound);
			return;
		}
		listener.onCharacteristicWrite(null, characteristic(CHAR_COMMAND, data), BluetoothGatt.GATT_SUCCESS);
		if (Arrays.equals(SYNC_BY_UPDATE, data)) {
			List<byte[]> held;
			synchronized (LiteBluetooth.class) {
				held = new ArrayList<byte[]>(records);
				records.clear();
			}
			for (byte[] record : held) {
				listener.onCharacteristicChanged(null, characteristic(CHAR_RECORD, record));
			}
		}
	}

	public void closeConnect() {
		ConnectListener listener = connectListener;
		connectListener = null;
		if (listener != null) {
			listener.onStateChanged(ConnectState.DisConnected);
		}
	}

	// ------------------------------------------------------------ the band's side

	public static void bandInRange(String mac) {
		synchronized (LiteBluetooth.class) {
			bandMac = mac;
		}
		advertise(0);
	}

	public static void holdSteps(long time, int steps, int meters, int calories) {
		hold(time, 1, new byte[]{(byte) (steps >> 8), (byte) steps, (byte) (meters >> 8), (byte) meters,
				(byte) (calories >> 8), (byte) calories});
	}

	public static void holdSleep(long start, int deepMinutes, int lightMinutes, int wakeMinutes, int wakeTimes) {
		hold(start, 2, new byte[]{(byte) (deepMinutes >> 8), (byte) deepMinutes, (byte) (lightMinutes >> 8),
				(byte) lightMinutes, (byte) wakeMinutes, (byte) wakeTimes});
	}

	/**
	 * Plays one press of the Yes! key as the advertisements the band sends: touch bit 0x01 while held,
	 * 0x02 added once held long, 0x04 on the release of a short touch.
	 */
	public static void touchBand(boolean longTouch) {
		advertise(0x01);
		advertise(longTouch ? 0x03 : 0x04);
		advertise(0);
	}

	private static void hold(long time, int kind, byte[] values) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		byte[] record = new byte[12];
		record[0] = (byte) (c.get(Calendar.YEAR) % 100);
		record[1] = (byte) (c.get(Calendar.MONTH) + 1);
		record[2] = (byte) c.get(Calendar.DAY_OF_MONTH);
		record[3] = (byte) c.get(Calendar.HOUR_OF_DAY);
		record[4] = (byte) c.get(Calendar.MINUTE);
		record[5] = (byte) kind;
		System.arraycopy(values, 0, record, 6, values.length);
		synchronized (LiteBluetooth.class) {
			records.add(record);
		}
	}

	private static void advertise(int touchFlags) {
		String mac;
		List<BluetoothAdapter.LeScanCallback> listening;
		synchronized (LiteBluetooth.class) {
			mac = bandMac;
			listening = new ArrayList<BluetoothAdapter.LeScanCallback>(scans);
		}
		if (mac == null) {
			return;
		}
		for (BluetoothAdapter.LeScanCallback callback : listening) {
			callback.onLeScan(device(mac), RSSI, scanRecord(touchFlags));
		}
	}

	/**
	 * An advertisement of 62 bytes whose byte 28 carries the touch flags.
	 */
	private static byte[] scanRecord(int touchFlags) {
		byte[] record = new byte[62];
		record[28] = (byte) touchFlags;
		return record;
	}

	private static BluetoothDevice device(String mac) {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase(Locale.US));
	}

	private static BluetoothGattCharacteristic characteristic(UUID uuid, byte[] value) {
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		characteristic.setValue(value);
		return characteristic;
	}
}
