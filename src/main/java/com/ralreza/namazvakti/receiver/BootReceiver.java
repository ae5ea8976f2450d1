/*
 * Reschedules every active prayer-time reminder through AlarmHelper.refreshAll on any broadcast it
 * receives, without checking the intent's action.
 */
package com.ralreza.namazvakti.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreza.namazvakti.helper.AlarmHelper;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AlarmHelper helper = new AlarmHelper(context);
        helper.refreshAll();
    }
}
