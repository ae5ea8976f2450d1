package com.ralreza.namazvakti.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ralreza.namazvakti.callback.SensorChangedListener;

/**
 * Compass from the accelerometer and the magnetic field, for devices without an orientation
 * sensor. Each reading gives the listener the heading (0 to 360 degrees from magnetic north) and
 * the pitch, both in degrees.
 */
public class CompassSensorManager implements SensorEventListener {

    private SensorManager sensorManager;
    private SensorChangedListener listener;
    private float[] gravity;
    private float[] geomagnetic;

    public CompassSensorManager(Context context, SensorChangedListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public void onResume() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
    }

    public void onPause() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        // Both readings are needed before a heading can be worked out.
        if (gravity == null || geomagnetic == null) {
            return;
        }
        float[] rotation = new float[9];
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            float heading = ((float) Math.toDegrees(orientation[0]) + 360f) % 360f;
            listener.onSensorChanged(heading, (float) Math.toDegrees(orientation[1]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
