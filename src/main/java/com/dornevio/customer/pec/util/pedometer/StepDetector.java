package com.dornevio.customer.pec.util.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 从加速度传感器数据检测步子: 加速度大小的每个波峰, 若高出前一个波谷至少THRESHOLD,
 * 且距上一步至少MIN_INTERVAL, 算一步, 通知所有StepListener.
 */
public class StepDetector implements SensorEventListener {

	/** 波峰与波谷之差的下限 (m/s²) */
	private static final float THRESHOLD = 2.0f;
	/** 两步之间的最短时间 (ns) */
	private static final long MIN_INTERVAL = 250L * 1000 * 1000;

	private List<StepListener> mStepListeners = new ArrayList<StepListener>();
	private boolean started = false;
	private boolean rising = false;
	private float lastValue;
	private float valley;
	private long lastStepTime;
	private boolean hasStep = false;

	public void addStepListener(StepListener sl) {
		mStepListeners.add(sl);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float value = (float) Math.sqrt(x * x + y * y + z * z);
		if (!started) {
			started = true;
			lastValue = value;
			valley = value;
			return;
		}
		if (value > lastValue) {
			if (!rising) {
				// 前一个值是波谷
				valley = lastValue;
				rising = true;
			}
		} else if (value < lastValue && rising) {
			// 前一个值是波峰
			rising = false;
			if (lastValue - valley >= THRESHOLD
					&& (!hasStep || event.timestamp - lastStepTime >= MIN_INTERVAL)) {
				hasStep = true;
				lastStepTime = event.timestamp;
				for (StepListener listener : mStepListeners) {
					listener.onStep();
				}
			}
		}
		lastValue = value;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
