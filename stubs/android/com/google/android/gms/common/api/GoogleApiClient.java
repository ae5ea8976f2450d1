package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' GoogleApiClient (Play services can't be had here). Connecting
 * reports onConnected on the main thread; disconnecting ends the location updates asked for
 * through this client.
 */
public class GoogleApiClient {

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private boolean connected;
    private final Map<Object, android.location.LocationListener> locationListeners = new HashMap<>();

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Connecting always succeeds here; unlike Play services, no connection failure can be
     * reported.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                if (callbacks != null) callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connected = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (android.location.LocationListener listener : locationListeners.values()) {
            locationManager.removeUpdates(listener);
        }
        locationListeners.clear();
    }

    /**
     * Used by the location stand-in to hand its requests on to Android's LocationManager.
     */
    public Context getContext() {
        return context;
    }

    /**
     * A listener asked for again replaces its earlier request, as in Play services.
     */
    public void addLocationListener(Object listener, android.location.LocationListener platformListener) {
        removeLocationListener(listener);
        locationListeners.put(listener, platformListener);
    }

    public void removeLocationListener(Object listener) {
        android.location.LocationListener platformListener = locationListeners.remove(listener);
        if (platformListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * The API is ignored, and build() accepts a client with none added, where Play services
         * rejects such a client.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
