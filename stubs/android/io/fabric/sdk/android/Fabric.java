package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (its crash-report service can't be had here): it only keeps the kits given.
 */
public class Fabric {

    private static Object[] kits;

    public static void with(Context context, Object... kits) {
        Fabric.kits = kits;
    }
}
