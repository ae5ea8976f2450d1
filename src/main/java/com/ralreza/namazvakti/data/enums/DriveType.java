/*
 * Allowed string values for a drive type; the SOURCE-retained StringDef lets lint check them at
 * compile time only, so at runtime they are plain strings.
 */
package com.ralreza.namazvakti.data.enums;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({DriveType.SLAVE, DriveType.MASTER})
@Retention(RetentionPolicy.SOURCE)
public @interface DriveType {
    String MASTER = "MASTER";
    String SLAVE = "SLAVE";
}
