/*
 * Source-retained annotation holding string constants for the selection kinds country, city,
 * district and provider; the annotation is not kept in class files.
 */
package com.ralreza.namazvakti.data.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BaseSelectionType {

    String COUNTRY = "COUNTRY";
    String CITY = "CITY";
    String DISTRICT = "DISTRICT";
    String PROVIDER = "PROVIDER";


}
