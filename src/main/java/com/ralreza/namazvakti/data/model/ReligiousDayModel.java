package com.ralreza.namazvakti.data.model;

import java.io.Serializable;

public class ReligiousDayModel implements Serializable{

    public String title;
    public String description;
    public String daysOfWeek;
    public String gregorianDate;
    /**
     * Field names are part of the serialized form, so keep their spelling.
     */
    public String gregorionYear;
    public String islamicDate;

    public String islamicYear;
}
