/*
 * Serializable wrapper around a list of prayer time entries, holding the caller's list itself
 * rather than a copy.
 */
package com.ralreza.namazvakti.data.model;

import java.io.Serializable;
import java.util.List;

public class PrayerTimesCacheModel implements Serializable{
    public List<PrayerTimeModel> prayerTimeModels;

    public PrayerTimesCacheModel(List<PrayerTimeModel> prayerTimeModels) {
        this.prayerTimeModels = prayerTimeModels;
    }
}
