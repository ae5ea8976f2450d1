package com.ralreza.namazvakti.callback;

public interface SensorChangedListener {
    /**
     * Receives the device heading and pitch, in degrees.
     */
    void onSensorChanged(float heading,float pitch);
}
