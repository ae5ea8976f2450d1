/*
 * Serializable value holding an alarm's id, title and message text, trigger time in milliseconds
 * and a sound URI kept as a string. The constructor sets every field, and all stay public and
 * mutable.
 */
package com.ralreza.namazvakti.data.model;

import java.io.Serializable;

public class AlarmModel implements Serializable {

    public long id;
    public String title;
    public String message;
    public long triggerAtMillis;
    public String soundURI;

    public AlarmModel(long id, String title, String message, long triggerAtMillis, String soundURI) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.triggerAtMillis = triggerAtMillis;
        this.soundURI = soundURI;
    }

}
