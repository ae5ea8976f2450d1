/*
 * Serializable pair of a title and an int rawId, both set by the constructor but left public and
 * mutable.
 */
package com.ralreza.namazvakti.data.model;

import java.io.Serializable;

public class AlarmSoundModel implements Serializable {
    public String title;
    public int rawId;

    public AlarmSoundModel(String title, int rawId) {
        this.title = title;
        this.rawId = rawId;
    }
}
