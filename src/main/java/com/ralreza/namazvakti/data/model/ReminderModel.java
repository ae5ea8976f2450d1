/*
 * Settings of one reminder, with type limited to ReminderType values by lint only. Both active
 * flags start false, and beforeMinute and time start at 0 until a caller sets them.
 */
package com.ralreza.namazvakti.data.model;

import com.ralreza.namazvakti.data.enums.ReminderType;

import java.io.Serializable;

public class ReminderModel implements Serializable{
    public @ReminderType String type;
    public String name;
    public String soundName;

    // Remind On Time
    public boolean isRemindOnTimeActive = false;

    // Remind Before Time
    public boolean isRemindBeforeTimeActive = false;
    public int beforeMinute;
    public long time;

    public ReminderModel(@ReminderType String type, String name, String soundName) {
        this.type = type;
        this.name = name;
        this.soundName = soundName;
    }
}
