/*
 * Keeps a Bluetooth LE scan running as a started service and turns advertisements from the user's
 * bound bong into touch events. onStartCommand starts the scan at most once, guarded by the
 * scanning flag held in BongManager. Each scan result whose address matches
 * BongManager.getUserMac, ignoring case, goes to yesKeyTouchVer3. That method compares touch bits
 * in the scan record with the previous record's bits and calls mTouchEventListener. Long and short
 * touches are broadcast inside the app package under PERMISSION_EVENT, and onDestroy stops the
 * scan.
 */
package cn.evlera.android.sdk;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.evlera.android.sdk.touch.TouchEventListener;
import cn.evlera.android.sdk.utils.VibrateUtil;

import com.litesuits.android.log.Log;
import com.litesuits.bluetooth.LiteBluetooth;

import java.util.Arrays;

public class BlueService extends Service {
    private static final String TAG = "BlueService";

    private static final String BONG_II = "bongII";

    /**
     * Created lazily on the first start and reused for later starts.
     */
    private LiteBluetooth liteBluetooth;

    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Log.i(TAG, "BlueService onCreate ===============tid: " + Thread.currentThread().getId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "BlueService onDestroy ===============tid: " + Thread.currentThread().getId());
        try {
            // The flag is cleared before stopping, so a later service start will begin a new scan.
            if (BongManager.isScanning() && liteBluetooth != null) {
                BongManager.setScanning(false);
                liteBluetooth.stopScan(leScanCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "BlueService onBind ===============tid: " + Thread.currentThread().getId());
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "BlueService onStartCommand ===============flags: " + flags + " ,startID: " + startId + " ,tid: " + Thread.currentThread().getId());
        try {
            // Repeated startService calls arrive here, and the shared flag stops them from
            // starting a second scan.
            if (!BongManager.isScanning()) {
                if (liteBluetooth == null) {
                    liteBluetooth = new LiteBluetooth(this);
                }
                BongManager.setScanning(true);
                liteBluetooth.startScan(leScanCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return Service.START_STICKY;
    }


    /**
     * Called for every advertisement seen; with no bound MAC it logs a warning each time and
     * ignores the device.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String bongMac = BongManager.getUserMac();
            if (bongMac == null) {
                Log.w(TAG, "该用户没有绑定bong！");
            } else if (bongMac.equalsIgnoreCase(device.getAddress())) {
                yesKeyTouchVer3(device, rssi, scanRecord);
            }
        }
    };

    /**
     * Only the long and short touch handlers have effects: an optional vibration of 115 or 15 ms,
     * plus a broadcast carrying rssi, name and MAC. The return values are ignored by
     * yesKeyTouchVer3.
     */
    private TouchEventListener mTouchEventListener = new TouchEventListener() {
        @Override
        public boolean onReceive(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
            return false;
        }

        @Override
        public boolean onTouchStart(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
            Log.i(TAG, "BlueService on touchStart __________>>>: " + bleDevice.getName() + " mac: " + bleDevice.getAddress());
            return false;
        }

        @Override
        public boolean onTouchEnd(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
            Log.i(TAG, "BlueService on touchEnd  ___________<<<: " + bleDevice.getName() + " mac: " + bleDevice.getAddress());
            return false;
        }

        @Override
        public boolean onLongTouch(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
            Log.w(TAG, "BlueService long touch ===============: " + bleDevice.getName() + " mac: " + bleDevice.getAddress());
            if (BongManager.isTouchVibrate()) {
                VibrateUtil.vibrate(context, 115L);
            }
            Intent intent = new Intent();
            intent.putExtra(BongConst.KEY_RSSI, rssi);
            intent.putExtra(BongConst.KEY_DEVICE_NAME, bleDevice.getName());
            intent.putExtra(BongConst.KEY_DEVICE_MAC, bleDevice.getAddress());
            sendBroadcastPrivate(intent, BongConst.EVENT_YES_LONG_TOUCH);
            return false;
        }

        @Override
        public boolean onShortTouch(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
            Log.i(TAG, "BlueService short touch ----------: " + bleDevice.getName() + " mac: " + bleDevice.getAddress());
            if (BongManager.isTouchVibrate()) {
                VibrateUtil.vibrate(context, 15L);
            }
            Intent intent = new Intent();
            intent.putExtra(BongConst.KEY_RSSI, rssi);
            intent.putExtra(BongConst.KEY_DEVICE_NAME, bleDevice.getName());
            intent.putExtra(BongConst.KEY_DEVICE_MAC, bleDevice.getAddress());
            sendBroadcastPrivate(intent, BongConst.EVENT_YES_TOUCH);
            return false;
        }

        @Override
        public boolean onTouching(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
            Log.v(TAG, "BlueService on touching ——————————ing: " + bleDevice.getName() + " mac: " + bleDevice.getAddress());
            return false;
        }
    };

    /**
     * Receivers must register for ACTION_EVENT and the sender must hold PERMISSION_EVENT;
     * setPackage keeps delivery inside this app.
     */
    private void sendBroadcastPrivate(Intent intent, int eventType) {
        intent.setAction(BongConst.ACTION_EVENT);
        intent.setPackage(getPackageName());
        intent.putExtra(BongConst.KEY_EVENT_TYPE, eventType);
        intent.putExtra(BongConst.KEY_TIME,System.currentTimeMillis());
        sendBroadcast(intent, BongConst.PERMISSION_EVENT);
    }

    long priTouchTime = 0;
    /**
     * The previous record's bits, kept per service instance, against which the next record's edges
     * are found.
     */
    boolean f1Pri,f2Pri, f3Pri;

    /**
     * Needs a record of at least 30 bytes and reads bits 0x01, 0x02 and 0x04 of byte 28. Example:
     * records 0x00, 0x01, 0x03, 0x00 give start and touching, then touching and long (rising
     * 0x02), then end.
     */
    private void yesKeyTouchVer3(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
        if (scanRecord != null && scanRecord.length >= 30) {
            long now = System.currentTimeMillis();
            byte touchStatus = scanRecord[28];
            boolean f1 = (touchStatus & 0x01) == 0x01;
            boolean f2 = (touchStatus & 0x02) == 0x02;
            boolean f3 = (touchStatus & 0x04) == 0x04;
            try {
                mTouchEventListener.onReceive(bleDevice, rssi, scanRecord);
                if (f1) { //down
                    // start
                    if(!f1Pri){
                        mTouchEventListener.onTouchStart(bleDevice, rssi, scanRecord);
                    }
                    // ing
                    mTouchEventListener.onTouching(bleDevice, rssi, scanRecord);
                } else if (f1Pri) { //up
                    // end
                    mTouchEventListener.onTouchEnd(bleDevice, rssi, scanRecord);
                }
                // Clearing f3Pri when 0x01 falls, and f2Pri when it rises, lets a bit still set in
                // this same record count as a new rising edge; the finally block then overwrites
                // both with the current bits.
                if(!f1 && f1Pri){
                    f3Pri = false;
                }
                if(f1 && !f1Pri){
                    f2Pri = false;
                }
                // Long and short are exclusive within one record, and long wins.
                if (f2 && !f2Pri) {
                    // long
                    mTouchEventListener.onLongTouch(bleDevice, rssi, scanRecord);
                } else if (f3 && !f3Pri) {
                    // short
                    mTouchEventListener.onShortTouch(bleDevice, rssi, scanRecord);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even after a listener exception, so the next record is always compared with
                // this one.
                priTouchTime = now;
                f1Pri = f1;
                f2Pri = f2;
                f3Pri = f3;
                Log.i(TAG, "Touch: " + touchStatus + "  name: " + bleDevice.getName() + "  rssi: " + rssi + "  mac: " + bleDevice.getAddress() + "  hex: " +  Arrays.toString(scanRecord));
            }
        }
    }
}
