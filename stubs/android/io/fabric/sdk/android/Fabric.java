package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (its crash-report service can't be had here): starting its kits does
 * nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
