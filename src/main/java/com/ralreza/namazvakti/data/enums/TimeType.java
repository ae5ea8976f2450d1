/*
 * Names the six daily time slots as string constants, one per time field of TimeModel; the
 * StringDef limits annotated values to these at compile time only.
 */
package com.ralreza.namazvakti.data.enums;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({TimeType.IMSAK, TimeType.GUNES, TimeType.OGLE, TimeType.IKINDI, TimeType.AKSAM, TimeType.YATSI})
@Retention(RetentionPolicy.SOURCE)
public @interface TimeType {
    String IMSAK = "IMSAK";
    String GUNES = "GUNES";
    String OGLE = "OGLE";
    String IKINDI = "IKINDI";
    String AKSAM = "AKSAM";
    String YATSI = "YATSI";
}
