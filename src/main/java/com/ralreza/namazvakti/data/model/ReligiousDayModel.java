/*
 * Plain serializable record of one religious day; every field, dates and years included, is kept
 * as a string, so no parsing or validation happens here.
 */
package com.ralreza.namazvakti.data.model;

import java.io.Serializable;

public class ReligiousDayModel implements Serializable{

    public String title;
    public String description;
    public String daysOfWeek;
    public String gregorianDate;
    public String gregorianYear;
    public String islamicDate;

    public String islamicYear;
}
