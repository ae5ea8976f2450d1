package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services' LocationServices: the fused provider hands on to Android's
 * LocationManager and its GPS provider.
 */
public class LocationServices {

    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
