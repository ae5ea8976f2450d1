/*
 * Collects lists of religious days, one inner list per add call, in insertion order; getModels
 * hands back the live outer list, not a copy, so callers' changes show here.
 */
package com.ralreza.namazvakti.data;

import com.ralreza.namazvakti.data.model.ReligiousDayModel;

import java.util.ArrayList;

public class ReligiousDaysOfYearModel {

    private ArrayList<ArrayList<ReligiousDayModel>> model = new ArrayList<>();

    public void add(ArrayList<ReligiousDayModel> religiousDayModel) {
        model.add(religiousDayModel);
    }

    public ArrayList<ArrayList<ReligiousDayModel>> getModels() {
        return model;
    }

}
