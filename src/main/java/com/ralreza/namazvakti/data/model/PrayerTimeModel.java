/*
 * Pairs a location with its list of daily times; the constructor keeps the list reference as
 * given, so later changes to the caller's list show here.
 */
package com.ralreza.namazvakti.data.model;

import java.io.Serializable;
import java.util.List;

public class PrayerTimeModel implements Serializable {
    public LocationModel locationModel;
    public List<TimeModel> times;
    private int order;

    public PrayerTimeModel(LocationModel locationModel, List<TimeModel> times) {
        this.locationModel = locationModel;
        this.times = times;
    }
}
