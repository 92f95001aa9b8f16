/*
 * Counts steps from the accelerometer and keeps the current day's count in shared preferences as
 * "date#steps#uid". Each change is also passed to an optional callback held by a bound client.
 * registerSensor chains StepDetector into StepNotifier into stepListener, registers
 * StepRefreshReceiver, and starts a half-hour repeating alarm. ExerciseAutoRefreshReceiver turns
 * each alarm tick into a refresh or upload broadcast. A refresh saves the old record, resets the
 * stored count under the new date and rebuilds the sensor chain, while an upload saves a summary
 * on a pool thread and posts it when online. unregisterSensor undoes the alarm, receiver and
 * sensor listener, so it has to follow a registerSensor.
 */
package com.dornevio.customer.pec.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.bean.StepInfo;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.http.util.NetworkUtils;
import com.dornevio.customer.pec.notifier.StepNotifier;
import com.dornevio.customer.pec.receiver.ExerciseAutoRefreshReceiver;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.pedometer.StepDataUtils;
import com.dornevio.customer.pec.util.pedometer.StepDetector;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * @Description 计步服务
 */
public class StepService extends Service {

	  /** 步数 */
    private int mStep;
    /** 加速度传感器 */
    private Sensor mSensor;
    private SensorManager mSensorManager;
    private StepDetector mStepDetector;
    /**
     * Also used as the wake lock tag.
     */
    private String TAG = StepService.class.getSimpleName();
    /**
     * Read once in onCreate; it is the suffix of the preference key and the owner of every saved
     * and uploaded record.
     */
    private String uid;
    /**
     * Height and weight are parsed from the stored account and feed the distance and calorie
     * figures sent by uploadStepInfo.
     */
    private int height;
    private int weight;
	private AlarmManager alarmManager;
	/**
	 * The same PendingIntent object is passed to setRepeating and to cancel, so cancel matches the
	 * repeating alarm.
	 */
	private PendingIntent pendingIntent;
	/**
	 * Runs uploads off the thread that delivers StepRefreshReceiver broadcasts.
	 */
	private ExecutorService cachedThreadPool;
    private StepSerivceCallback mCallBack;
    private HttpAsyncExcutor asyncExcutor;
	private CustomHttpClient client;
	private SimpleDateFormat sdf;
	private DecimalFormat df;
	/**
	 * The date the current count belongs to. It is set in onCreate and on each refresh, and is
	 * used as the prefix of the stored record and as createTime in uploads.
	 */
	private String mdate;
	private PowerManager.WakeLock wakelock;
	/**
	 * Static and set inside registerSensor, so onStartCommand skips registration once it has
	 * happened; it is cleared in onDestroy.
	 */
	public static boolean flag = false;
    private final IBinder mBinder = new StepBinder();
    /**
     * One receiver instance is registered in registerSensor and unregistered in unregisterSensor
     * on every cycle.
     */
    private StepRefreshReceiver stepRefresh = new StepRefreshReceiver();

    public static interface StepSerivceCallback {
		/**
		 * 
		 * 
		 * @Description 步数回调
		 * @param stepCount
		 */
    	void stepsChanged(int stepCount);
    }

	/**
	 * Hands bound clients this service instance, so they can call setStepServiceCallback and the
	 * other public methods directly.
	 */
	public class StepBinder extends Binder {
		
		public StepService getService(){
			return StepService.this;
		}
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
    	asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(getApplicationContext());
		cachedThreadPool = Executors.newCachedThreadPool();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		df=new DecimalFormat("0.00");
		uid = SettingUtils.getSharedPreferences(getApplicationContext(),"userId","");
		// A null account or a non-numeric field falls into the catch, which zeroes both values; if
		// height parses but weight does not, height is reset to 0 too.
		Account accountBean = AccountDBTask.getAccount(uid);
		try {
			height= Integer.parseInt(accountBean.getHeight());
			weight = Integer.parseInt(accountBean.getWeight());
		} catch (Exception e) {
			height = 0;
			weight = 0;
		}
		mdate = sdf.format(new Date());
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE); 
		Intent i = new Intent(this, ExerciseAutoRefreshReceiver.class); 
		// Request code 0 and no flags; unregisterSensor cancels this same object.
		pendingIntent = PendingIntent.getBroadcast(this, 0, i, 0);
		StepDataUtils.deleteExtraData();//删除多余的运动数据
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The "mydevices" preference defaults to 1, and only 1 enables counting, matching the
		// deviceid check in uploadStepInfo.
		final boolean ifuse = 1 == SettingUtils.getSharedPreferences(getApplication(), "mydevices", 1) ? true
				: false;
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				if (ifuse && !flag) {
					registerSensor();
				}
			}
		}).start();
		return super.onStartCommand(intent, flags, startId);
	}

	public void setStepServiceCallback(StepSerivceCallback cb) {
		mCallBack = cb;
	}
	public int syncData2Server() {

		return 0;
	}

	
	/**
	 * Registers unconditionally on a new thread, without consulting flag or the "mydevices"
	 * preference.
	 */
	public void startStepDetector(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				registerSensor();
			}
		}).start();
	}
	/**
	 * @Description 注册传感器
	 */
	private void registerSensor() {
		LogUtil.d("service Started");
		flag = true;
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction(Constants.STEP_AUTO_UPLOAD);
		intentFilter2.addAction(Constants.STEP_AUTO_REFRESH);
		registerReceiver(stepRefresh, intentFilter2);//注册广播
		// A trigger time of 0 is already past, so the first tick comes right away, then every
		// 1,800,000 ms (60*60*1000/2). Because the type is RTC, ticks do not wake a sleeping
		// device.
		alarmManager.setRepeating(AlarmManager.RTC, 0, 60*60*1000/2, pendingIntent);//半小时触发一次

		mStepDetector = new StepDetector();
		// 获取传感器管理器的实例
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The stored count is restored only when its date equals today's formatted date; a record
		// from an earlier day leaves the count at 0.
		int step_count=0;
		String date = StepDataUtils.getStepDate(getApplication(), uid);
		if(!"".equals(date)){//判断是否是当天的数据
			try {
				String mdate = sdf.format(new Date());
				if(mdate.equals(date)){
					step_count = StepDataUtils.getSteps(getApplication(), uid);
				}
			} catch (Exception e) {
			}
		}
		// The notifier is seeded with the restored count, so new steps add to that day's total
		// instead of starting over.
		StepNotifier stepNotifier = new StepNotifier();
		stepNotifier.setMStepCount(step_count);
		stepNotifier.addListener(stepListener);
		mStepDetector.addStepListener(stepNotifier);

		mSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//加速度传感器
		mSensorManager.registerListener(mStepDetector, mSensor,
				SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	// 步数接口
	StepNotifier.Listener stepListener = new StepNotifier.Listener() {
		
		@Override
		public void stepChanged(int step) {
			// Each step rewrites the record; with mdate "D", 120 steps and uid "u", it stores
			// "D#120#u" under "pedometer_steps" + uid.
			mStep = step;
			LogUtil.d(mStep+"--"+mdate);
			SettingUtils.setEditor(getApplicationContext(), "pedometer_steps"+uid,mdate+"#"+mStep+"#"+uid);
			passValue();
		}

		@Override
		public void passValue() {
			if (mCallBack != null) {
				mCallBack.stepsChanged(mStep);
			}
		}
	};
	
	/**
	 * Acquires a screen-dim wake lock with no timeout, kept in the wakelock field.
	 */
	private void acquireWackLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG); 
        wakelock.acquire();
    }
	

	/**
	 * @Description 注销监听传感器
	 */
	public void unregisterSensor() {
		alarmManager.cancel(pendingIntent);
		unregisterReceiver(stepRefresh);
		mSensorManager.unregisterListener(mStepDetector);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() { // 退出时重置标志位并注销传感器
		super.onDestroy();
		flag = false;
		// mStepDetector is set only by registerSensor, so this guard keeps unregisterSensor from
		// running when the receiver and alarm were never registered.
		if (mStepDetector != null) {
			unregisterSensor();
		}
	}
	
	/**
	 * 
	 * 
	 * @Description 上传运动汇总数据到自己的服务器
	 */
	private void uploadStepInfo(){
		// Summaries are saved and posted only when "mydevices" is 1.
		int deviceid = SettingUtils.getSharedPreferences(getApplication(), "mydevices", 1);
		if (deviceid == 1) {
			StepInfo stepinfos = new StepInfo();
			final int exercise_aim = SettingUtils.getSharedPreferences(getApplication(), "exercise_aim_steps",
					10000);
			stepinfos.setUid(uid);
			stepinfos.setExercise_aim(exercise_aim);
			stepinfos.setStepcounts(StepDataUtils.getSteps(getApplication(), uid));
			// The summary is saved locally before the network check, so ticks while offline still
			// store a record.
			StepDataUtils.SaveData(stepinfos);
			if (NetworkUtils.isAvailable(getApplication())) {//有网络的情况
				final int steps = StepDataUtils.getSteps(getApplication(), uid);
				// The distance sent is scaled by 0.001 and formatted with "0.00": a distance of
				// 1234.5 becomes "1.23".
				float distance = StepDataUtils.getDistance(steps, height);
				int calorie = (int) StepDataUtils.getCalorie(distance, weight);
				
				com.dornevio.customer.pec.http.request.Request req = new com.dornevio.customer.pec.http.request.Request(
						"https://pedometer.example/engine/pedometer/updateBongPedometer")
						.addParam("userId",uid)
						.addParam("steps", steps+"")
						.addParam("distance", df.format(distance*0.001))
						.addParam("energyConsumption", calorie+"")
						.addParam("createTime", mdate)
						.addParam("content", exercise_aim+"")
						.addParam("fromWhere","1");

				asyncExcutor.execute(client, req, new HttpResponseHandler() {
					@Override
					protected void onSuccess(Response res, HttpStatus status,
							NameValuePair[] headers) {
						// Reads the integer "status" from the JSON response; only 0 is logged as
						// success, and other codes are ignored.
						int rescode = JSONObject.parseObject(res.getString())
								.getIntValue("status");
						switch (rescode) {
						case 0:
							LogUtil.d("数据上传成功 30min/p");
							break;
						}
					}

					@Override
					protected void onFailure(Response res,HttpException e, int status) {
						LogUtil.d("数据上传失败 30min/p");
					}
				});
			}
		}
		
	}
	/**
	 * 
	 * 
	 * @Description 获取计步Bean
	 * @return
	 */
	private  StepInfo getStepInfo(){
		// Splits the stored record into date and count. If the count does not parse, uid and aim
		// are already set, the count becomes 0 and no date is set. An empty record yields a
		// StepInfo with nothing set.
		String mtmp= SettingUtils.getSharedPreferences(getApplication(), "pedometer_steps"+uid, "");
		int exercise_aim = SettingUtils.getSharedPreferences(getApplication(), "exercise_aim_steps",
				10000);
		StepInfo step = new StepInfo();
		if(!"".equals(mtmp)){
			String[] tmps=mtmp.split("#");
			try {
				step.setUid(uid);
				step.setExercise_aim(exercise_aim);
				step.setStepcounts(Integer.parseInt(tmps[1]));
				step.setDate(tmps[0]);
				LogUtil.d("DB" + "uploadStepInfoinsert:" +tmps[1]);
			} catch (Exception e) {
				LogUtil.e("DB" + "uploadStepInfoinserterrs:" + e.toString());
				step.setStepcounts(0);
				e.printStackTrace();
			} 					
		}	
		return step;
	}
	
	private class StepRefreshReceiver extends BroadcastReceiver{ 

              @Override 
              public void onReceive(Context context, Intent intent) { 
            	  // The order matters. The old record is saved while the preferences still hold
            	  // the previous date and count, then mdate and the stored record are reset to the
            	  // new date with zero steps. Only then is the chain rebuilt, so the fresh
            	  // notifier restores from the reset record.
            	  if(Constants.STEP_AUTO_REFRESH.equals(intent.getAction())){
            		  LogUtil.d(Constants.STEP_AUTO_REFRESH,"$$$$$$$$$$$");
            		  StepInfo stepinfos = getStepInfo();
            		  StepDataUtils.SaveData(stepinfos);
            		  mdate = sdf.format(new Date());
            		  SettingUtils.setEditor(getApplicationContext(), "pedometer_steps"+uid,mdate+"#0#"+uid);
            		  // Unregistering first detaches the old detector from the sensor and cancels
            		  // the alarm before registerSensor registers new ones.
            		  unregisterSensor();
            		  registerSensor();
            	  }else if(Constants.STEP_AUTO_UPLOAD.equals(intent.getAction())){
            		  LogUtil.d(Constants.STEP_AUTO_UPLOAD,"###########");
            		  // Upload work, which covers preference reads, a local save and request
            		  // setup, runs on the cached pool rather than inside onReceive.
            		  cachedThreadPool.execute(new Runnable() { 	
						@Override
						public void run() {
							uploadStepInfo();
							LogUtil.d("save data");
						}
					});
            		  
            	  }
              } 
       } 
    
}
