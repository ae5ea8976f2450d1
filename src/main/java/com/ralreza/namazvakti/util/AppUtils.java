package com.ralreza.namazvakti.util;

import com.ralreza.namazvakti.R;

public class AppUtils {

    /**
     * The alarm sounds in res/raw, in the order of R.array.alarm_sound_names.
     */
    public static int[] getAlarmRawIds() {
        return new int[]{R.raw.alarm_low, R.raw.alarm_mid, R.raw.alarm_high};
    }
}
