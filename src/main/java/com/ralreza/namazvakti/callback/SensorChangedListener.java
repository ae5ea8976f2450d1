package com.ralreza.namazvakti.callback;

public interface SensorChangedListener {
    /**
     * Receives a pair of sensor readings, passed as x and y.
     */
    void onSensorChanged(float x,float y);
}
