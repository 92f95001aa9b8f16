package cn.evlera.android.sdk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.evlera.android.sdk.config.ApiConfig;
import cn.evlera.android.sdk.config.Environment;
import cn.evlera.android.sdk.data.cipher.DefaultCipher;
import cn.evlera.android.sdk.event.TouchEventListener;
import cn.evlera.android.sdk.model.BaseModel;
import cn.evlera.android.sdk.model.TouchInfo;
import cn.evlera.android.sdk.model.api.ApiBaseParam;
import cn.evlera.android.sdk.model.http.UiListener;
import cn.evlera.android.sdk.model.http.auth.AuthInfo;
import cn.evlera.android.sdk.model.http.auth.AuthUiListener;
import cn.evlera.android.sdk.model.http.data.DataSyncError;
import cn.evlera.android.sdk.model.http.data.DataSyncState;
import cn.evlera.android.sdk.model.http.data.DataSyncUiListener;
import cn.evlera.android.sdk.model.http.mac.MacInfo;
import cn.evlera.android.sdk.utils.BongUtils;
import cn.evlera.android.sdk.utils.HttpUtil;

import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.bluetooth.conn.ConnectError;
import com.litesuits.bluetooth.conn.ConnectListener;
import com.litesuits.bluetooth.conn.ConnectState;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * bong SDK 的入口：初始化、授权信息、bong的MAC、数据同步、触摸设置
 * 所有界面回调都在主线程
 */
public class BongManager {
	private static final String TAG = "BongManager";
	private static final String PREFS_NAME = "bong_sdk";
	private static final String KEY_AUTH_TIME = "auth_time";// 授权信息保存的时间
	private static final String KEY_DATA = "data";// 上传数据的参数名
	private static final int CODE_OK = 200;
	/** 同步成功后这段时间内不能再同步 */
	private static final long SYNC_INTERVAL = 10 * 1000L;
	/** 扫描bong的超时时间 */
	private static final long SCAN_TIMEOUT = 20 * 1000L;
	/** bong这段时间不再发数据，就认为数据同步完了 */
	private static final long DATA_QUIET = 1500L;

	private static Context context;
	private static String appId;
	private static String appKey;
	private static String appSecret;
	private static boolean isDebuged;
	private static AuthInfo authInfo;
	private static long authTime;
	private static BongUser bongUser = new BongUser();
	private static TouchInfo touchInfo = new TouchInfo();
	private static TouchEventListener touchEventListener;
	private static volatile boolean isScanning;
	private static volatile boolean isSyncing;
	private static volatile long lastSyncTime;

	/**
	 * 初始化，须在使用SDK的其他功能前调用；读出上次保存的授权信息和用户
	 */
	public static void initialize(Context ctx, String appId, String appKey, String appSecret) {
		context = ctx.getApplicationContext();
		BongManager.appId = appId;
		BongManager.appKey = appKey;
		BongManager.appSecret = appSecret;
		isSyncing = false;
		lastSyncTime = 0;
		SharedPreferences sp = getPrefs();
		authInfo = (AuthInfo) readModel(sp, BongConst.KEY_AUTH_INFO);
		authTime = sp.getLong(KEY_AUTH_TIME, 0);
		BongUser user = (BongUser) readModel(sp, BongConst.KEY_BONG_USER);
		bongUser = user != null ? user : new BongUser();
	}

	public static void setDebuged(boolean debuged) {
		isDebuged = debuged;
	}

	public static boolean isDebuged() {
		return isDebuged;
	}

	public static void setEnvironment(Environment environment) {
		ApiConfig.changeHost(environment.getHostUrl());
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppSecret() {
		return appSecret;
	}

	// --------------------------------------
	// 授权

	/**
	 * 有access token并且没有过期
	 */
	public static boolean isSessionValid() {
		AuthInfo info = authInfo;
		if (info == null || TextUtils.isEmpty(info.accessToken)) {
			return false;
		}
		try {
			return System.currentTimeMillis() < authTime + Long.parseLong(info.expiresIn) * 1000;
		} catch (NumberFormatException e) {
			// 没有给出有效期
			return true;
		}
	}

	public static String getAccessToken() {
		AuthInfo info = authInfo;
		return info == null ? null : info.accessToken;
	}

	public static String getUid() {
		AuthInfo info = authInfo;
		return info == null ? null : info.uid;
	}

	/**
	 * 保存授权信息，重启后仍然有效
	 */
	public static synchronized void setAndSaveAuthInfo(AuthInfo info) {
		authInfo = info;
		authTime = System.currentTimeMillis();
		getPrefs().edit().putLong(KEY_AUTH_TIME, authTime).commit();
		saveModel(BongConst.KEY_AUTH_INFO, info);
	}

	/**
	 * 打开授权页面，结果回调给listener
	 */
	public static void bongAuth(Activity activity, String state, AuthUiListener listener) {
		AuthActivity.authUiListener = listener;
		AuthActivity.uiState = state;
		activity.startActivity(new Intent(activity, AuthActivity.class));
	}

	// --------------------------------------
	// bong的MAC

	/**
	 * 用户绑定的bong的MAC，没有绑定时为null
	 */
	public static String getUserMac() {
		String mac = bongUser.getBongMac();
		return TextUtils.isEmpty(mac) ? null : mac;
	}

	/**
	 * 从服务器获取用户绑定的bong的MAC并保存，在子线程中调用
	 */
	public static void bongRefreshMacSync() {
		try {
			ApiBaseParam param = new ApiBaseParam(ApiConfig.URL_GET_MAC);
			String result = HttpUtil.sendGetRequst(param.getUrlParam(ApiConfig.URL_GET_MAC));
			if (isDebuged) {
				Log.i(TAG, "MacResult: " + result);
			}
			if (result != null) {
				JSONObject jo = new JSONObject(result);
				if (jo.optInt(BongConst.KEY_T_CODE) == CODE_OK) {
					MacInfo info = new MacInfo();
					info.bongMac = jo.getJSONObject(BongConst.KEY_T_VALUE).optString(BongConst.KEY_T_MAC);
					bongUser.setBongMac(info.bongMac);
					saveModel(BongConst.KEY_BONG_USER, bongUser);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在子线程中获取MAC，调用方传入的listener为null
	 */
	public static void bongRefreshMacAsync(UiListener listener) {
		new Thread() {
			@Override
			public void run() {
				bongRefreshMacSync();
			}
		}.start();
	}

	// --------------------------------------
	// 数据同步

	/**
	 * 同步bong上新增的数据并上传：扫描(请用户触摸bong)、连接同步、上传
	 */
	public static void bongDataSyncnizedByUpdate(DataSyncUiListener listener) {
		if (isSyncing) {
			postError(listener, new DataSyncError(DataSyncError.ErrorType.Already));
			return;
		}
		if (System.currentTimeMillis() - lastSyncTime < SYNC_INTERVAL) {
			postError(listener, new DataSyncError(DataSyncError.ErrorType.TooFast));
			return;
		}
		if (!isNetworkConnected()) {
			postError(listener, new DataSyncError(DataSyncError.ErrorType.NetworkUnconnected));
			return;
		}
		String mac = getUserMac();
		if (mac == null) {
			postError(listener, new DataSyncError(DataSyncError.ErrorType.UnbindError));
			return;
		}
		isSyncing = true;
		new SyncTask(mac, listener).start();
	}

	public static boolean isScanning() {
		return isScanning;
	}

	public static void setScanning(boolean scanning) {
		isScanning = scanning;
	}

	// --------------------------------------
	// 触摸

	public static boolean isTouchOpen() {
		return touchInfo.isTouchOpen();
	}

	public static boolean isTouchVibrate() {
		return touchInfo.isTouchVibrate();
	}

	public static TouchEventListener getTouchEventListener() {
		return touchEventListener;
	}

	/**
	 * 监听bong的触摸事件：启动扫描bong广播的BlueService，事件经BongDataReceiver交给listener；为null时停止扫描
	 */
	public static void setTouchEventListener(TouchEventListener listener) {
		touchEventListener = listener;
		Intent service = new Intent(context, BlueService.class);
		if (listener != null) {
			context.startService(service);
		} else {
			context.stopService(service);
		}
	}

	// --------------------------------------

	private static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static void postState(final DataSyncUiListener listener, final DataSyncState state) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStateChanged(state);
			}
		});
	}

	private static void postError(final DataSyncUiListener listener, final DataSyncError error) {
		if (isDebuged) {
			Log.w(TAG, "sync: " + error);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(error);
			}
		});
	}

	private static SharedPreferences getPrefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static void saveModel(String key, BaseModel model) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(model);
			oos.close();
			String value = new String(new DefaultCipher().encrypt(bos.toByteArray()), "UTF-8");
			getPrefs().edit().putString(key, value).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Object readModel(SharedPreferences sp, String key) {
		String value = sp.getString(key, null);
		if (value == null) {
			return null;
		}
		try {
			byte[] bytes = new DefaultCipher().decrypt(value.getBytes("UTF-8"));
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			Object model = ois.readObject();
			ois.close();
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 一次同步：扫描到用户的bong，连接后写入同步命令，收下bong通知过来的数据，再上传。
	 * 上传前数据先存起来(KEY_DATA_KEEP)，上传失败时下次同步一起上传。
	 */
	private static class SyncTask extends Thread {
		private final String mac;
		private final DataSyncUiListener listener;
		private final LiteBluetooth liteBluetooth = new LiteBluetooth(context);
		private final ByteArrayOutputStream data = new ByteArrayOutputStream();
		private volatile BluetoothDevice device;
		private volatile long lastDataTime;
		private volatile String bleError;

		SyncTask(String mac, DataSyncUiListener listener) {
			this.mac = mac;
			this.listener = listener;
		}

		@Override
		public void run() {
			postState(listener, DataSyncState.Scanning);
			if (!scan()) {
				finish(new DataSyncError(DataSyncError.ErrorType.BleError, "没有发现您的bong，请确认bong在身边"));
				return;
			}
			byte[] bytes = readData();
			if (bleError != null) {
				finish(new DataSyncError(DataSyncError.ErrorType.BleError, bleError));
				return;
			}
			DefaultCipher cipher = new DefaultCipher();
			String kept = getPrefs().getString(BongConst.KEY_DATA_KEEP, null);
			if (kept != null) {
				byte[] keptBytes = cipher.decrypt(kept.getBytes());
				byte[] all = new byte[keptBytes.length + bytes.length];
				System.arraycopy(keptBytes, 0, all, 0, keptBytes.length);
				System.arraycopy(bytes, 0, all, keptBytes.length, bytes.length);
				bytes = all;
			}
			if (bytes.length == 0) {
				finish(new DataSyncError(DataSyncError.ErrorType.NoData));
				return;
			}
			String encoded = new String(cipher.encrypt(bytes));
			getPrefs().edit().putString(BongConst.KEY_DATA_KEEP, encoded).commit();

			postState(listener, DataSyncState.Uploading);
			try {
				ApiBaseParam param = new ApiBaseParam(ApiConfig.URL_UPLOAD_DATA);
				Map<String, String> params = new HashMap<String, String>();
				params.put(KEY_DATA, encoded);
				String result = HttpUtil.sendPostRequst(param.getUrlParam(ApiConfig.URL_UPLOAD_DATA), params);
				if (isDebuged) {
					Log.i(TAG, "UploadResult: " + result);
				}
				if (result == null) {
					finish(new DataSyncError(DataSyncError.ErrorType.UpDataError));
					return;
				}
				JSONObject jo = new JSONObject(result);
				if (jo.optInt(BongConst.KEY_T_CODE) != CODE_OK) {
					finish(new DataSyncError(DataSyncError.ErrorType.UpDataError, jo.optString(BongConst.KEY_T_MESSAGE)));
					return;
				}
				getPrefs().edit().remove(BongConst.KEY_DATA_KEEP).commit();
				finish(null);
			} catch (Exception e) {
				e.printStackTrace();
				finish(new DataSyncError(DataSyncError.ErrorType.UpDataError, e));
			}
		}

		private boolean scan() {
			final CountDownLatch found = new CountDownLatch(1);
			BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
					if (device == null && mac.equalsIgnoreCase(bleDevice.getAddress())) {
						device = bleDevice;
						found.countDown();
					}
				}
			};
			liteBluetooth.startScan(callback);
			try {
				found.await(SCAN_TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			liteBluetooth.stopScan(callback);
			return device != null;
		}

		private byte[] readData() {
			lastDataTime = 0;
			final long connectTime = System.currentTimeMillis();
			liteBluetooth.connect(device, new ConnectListener() {
				@Override
				public void onServicesDiscovered(BluetoothGatt gatt) {
					lastDataTime = System.currentTimeMillis();
					liteBluetooth.writeCharacteristic(BongConst.UUID_CHA_2_BONG, BongUtils.getCommondSyncByUpdate());
				}

				@Override
				public void onStateChanged(ConnectState state) {
					if (state == ConnectState.Connecting) {
						postState(listener, DataSyncState.Connecting);
					}
				}

				@Override
				public void onFailed(ConnectError connectError) {
					bleError = connectError.name();
				}

				@Override
				public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
					byte[] value = characteristic.getValue();
					synchronized (data) {
						data.write(value, 0, value.length);
					}
					lastDataTime = System.currentTimeMillis();
				}

				@Override
				public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
					if (status != BluetoothGatt.GATT_SUCCESS) {
						bleError = "同步命令写入失败";
					}
				}
			});
			// bong发完数据后就不再通知，等它安静下来
			while (bleError == null && (lastDataTime == 0
					? System.currentTimeMillis() - connectTime < SCAN_TIMEOUT
					: System.currentTimeMillis() - lastDataTime < DATA_QUIET)) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			liteBluetooth.closeConnect();
			synchronized (data) {
				return data.toByteArray();
			}
		}

		private void finish(final DataSyncError error) {
			if (error == null) {
				lastSyncTime = System.currentTimeMillis();
			}
			isSyncing = false;
			if (error != null) {
				postError(listener, error);
				return;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onSucess();
				}
			});
		}
	}
}
