/*
 * One day of prayer times as Gson reads it: SerializedName maps each JSON key to a field, and
 * every time and date value arrives as a string. The long millis fields, dateMillis and
 * dateBasicFormatted have no annotation, so Gson fills them only from keys with those exact names;
 * without such keys they stay 0 or null.
 */
package com.ralreza.namazvakti.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeModel implements Serializable {
    @SerializedName("tarihTimestamp")
    public String dateTimeSecond;

    public long dateMillis;
    public String dateBasicFormatted;

    @SerializedName("tarih")
    public String date;
    @SerializedName("imsak")
    public String imsak;
    public long imsakMillis;

    @SerializedName("gunesDogus")
    public String gunes;
    public long gunesMillis;

    @SerializedName("ogle")
    public String ogle;
    public long ogleMillis;

    @SerializedName("ikindi")
    public String ikindi;
    public long ikindiMillis;

    @SerializedName("aksam")
    public String aksam;
    public long aksamMillis;

    @SerializedName("yatsi")
    public String yatsi;
    public long yatsiMillis;

    @SerializedName("hicriTakvimTarih")
    public String dateHijri;

    @SerializedName("gunesBatis")
    public String gunesBatis;
}
