/*
 * Registers itself with the default accelerometer when built and stores an orientation code on
 * each reading in a static volatile field. Every instance writes to that one shared value, and
 * getDirection reads it from any thread.
 */
package com.lorleria.mvpowerlibrary.sensearimpl.customWrapper.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows which way the phone is held, from the accelerometer: 0 upright, 1 turned left, 2 upside
 * down, 3 turned right. Listening starts when it is made and ends with stop.
 */
public class Accelerometer implements SensorEventListener {
    /**
     * Stays 0 until a reading arrives, and keeps its last value after stop or when no sensor or
     * sensor manager exists.
     */
    private static volatile int sDirection = 0;
    private final SensorManager mSensorManager;

    public Accelerometer(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public static int getDirection() {
        return sDirection;
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // The axis with more gravity wins, and ties go to y; for example x=9.5, y=1 gives 1, and
        // x=0.3, y=9.8 gives 0.
        if (Math.abs(x) > Math.abs(y)) {
            sDirection = x > 0 ? 1 : 3;
        } else {
            sDirection = y > 0 ? 0 : 2;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
