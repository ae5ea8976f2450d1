package com.ralreza.namazvakti.util;

import android.content.Context;
import android.location.LocationManager;

public class DeviceUtils {

    /**
     * True when the GPS location provider is switched on.
     */
    public static boolean isGpsActive(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
