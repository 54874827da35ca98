package com.ali.user.mobile.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ali.user.mobile.log.AliUserLog;

import java.util.List;

/**
 * Reports which sensor types the device lists. init must run first. Before it, the gravity and
 * linear acceleration checks return false and the others throw NullPointerException.
 */
public class SensorInfoCollector {

	private static final String TAG = "SensorInfoCollector";

	private SensorManager mSensorManager;

	private static SensorInfoCollector INSTANCE;

	private static Object mLock = new Object();

	private SensorInfoCollector() {

	}

	public void init(Context context) {
		mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
	}

	public static SensorInfoCollector getInstance() {
		if (INSTANCE == null) {
			synchronized (mLock) {
				if (INSTANCE == null) {
					INSTANCE = new SensorInfoCollector();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Does the device has a gravity sensor.
	 *
	 * @return true when has, otherwise not.
	 */
	@SuppressLint("InlinedApi")
	public boolean hasGravitySensor() {
		// TYPE_GRAVITY needs API 9, hence the InlinedApi suppression. Any exception from the
		// lookup gives false.
		try {
			List<Sensor> gravityList = mSensorManager.getSensorList(Sensor.TYPE_GRAVITY);
			return gravityList != null && gravityList.size() > 0;
		} catch (Exception e) {
			AliUserLog.e(TAG, e.getMessage());
		}
		return false;
	}

	/**
	 * Does the device has a gyroscope sensor.
	 *
	 * @return true when has, otherwise not.
	 */
	public boolean hasGyroscopeSensor() {
		// No try block here, so an exception from the sensor manager reaches the caller.
		List<Sensor> gyroscopeList = mSensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
		return gyroscopeList != null && gyroscopeList.size() > 0;
	}

	/**
	 * Does the device has a light sensor.
	 *
	 * @return true when has, otherwise not.
	 */
	public boolean hasLightSensor() {
		List<Sensor> lightList = mSensorManager.getSensorList(Sensor.TYPE_LIGHT);
		return lightList != null && lightList.size() > 0;
	}

	/**
	 * Does the device has a linear acceleration sensor.
	 *
	 * @return true when has, otherwise not.
	 */
	@SuppressLint("InlinedApi")
	public boolean hasLinearAccelerationSensor() {
		try {
			// TYPE_LINEAR_ACCELERATION also needs API 9. Any exception from the lookup gives
			// false.
			List<Sensor> linearList = mSensorManager.getSensorList(Sensor.TYPE_LINEAR_ACCELERATION);
			return linearList != null && linearList.size() > 0;
		} catch (Exception e) {
			AliUserLog.e(TAG, e.getMessage());
		}
		return false;
	}

	/**
	 * Does the device has a magnetic field sensor.
	 *
	 * @return true when has, otherwise not.
	 */
	public boolean hasMagneticFieldSensor() {
		List<Sensor> magneticFieldList = mSensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
		return magneticFieldList != null && magneticFieldList.size() > 0;
	}

	/**
	 * Does the device has a proximity sensor.
	 *
	 * @return true when has, otherwise not.
	 */
	public boolean hasProximitySensor() {
		List<Sensor> proximityList = mSensorManager.getSensorList(Sensor.TYPE_PROXIMITY);
		return proximityList != null && proximityList.size() > 0;
	}

	/**
	 * Does the device has a temperature sensor.
	 *
	 * @return true when has, otherwise not.
	 */
	public boolean hasTemperatureSensor() {
		List<Sensor> temperatureList = mSensorManager.getSensorList(Sensor.TYPE_TEMPERATURE);
		return temperatureList != null && temperatureList.size() > 0;
	}

	/**
	 * Does the device has a pressure sensor.
	 *
	 * @return true when has, otherwise not.
	 */
	public boolean hasPressureSensor() {
		List<Sensor> pressureList = mSensorManager.getSensorList(Sensor.TYPE_PRESSURE);
		return pressureList != null && pressureList.size() > 0;
	}

}
