/*
 * Two allowed reminder kinds, on time or before time, checked by lint through the SOURCE-retained
 * StringDef and not enforced at runtime.
 */
package com.ralreza.namazvakti.data.enums;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({ReminderType.ON_TIME, ReminderType.BEFORE_TIME})
@Retention(RetentionPolicy.SOURCE)
public @interface ReminderType {
    String ON_TIME = "ON_TIME";
    String BEFORE_TIME = "BEFORE_TIME";
}
