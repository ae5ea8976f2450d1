/*
 * Application subclass that starts Fabric crash reporting once per process, when the application
 * is created.
 */
package com.ralreza.namazvakti;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class RalreZaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        //FABRIC - CRASHLYTICS Init
        Fabric.with(this, new Crashlytics());

    }
}
