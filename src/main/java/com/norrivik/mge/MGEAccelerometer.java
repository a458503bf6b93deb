/*
 * Forwards accelerometer samples to native code. enable registers this listener with the system
 * sensor service at game rate, and disable unregisters it. Each accelerometer event passes its
 * three axis values to the static native method.
 */
package com.norrivik.mge;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands accelerometer readings to native code while enabled.
 */
public class MGEAccelerometer implements SensorEventListener {
	private final SensorManager mSensorManager;

	public MGEAccelerometer(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * A device without an accelerometer registers nothing.
	 */
	public void enable() {
		Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void disable() {
		// Unregisters this listener from all sensors in one call.
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The type check drops events from any other sensor; values 0, 1 and 2 are the x, y and z
		// axes.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			onSensorChanged(event.values[0], event.values[1], event.values[2]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private static native void onSensorChanged(float x, float y, float z);
}
