/*
 * District entry exposed through NameIdBase, with name() taken from districtName and id() from the
 * inherited id field.
 */
package com.ralreza.namazvakti.data.model;

import com.ralreza.namazvakti.data.model.base.NameIdBase;

import java.io.Serializable;

public class DistrictModel extends NameIdBase implements Serializable{
    public String districtName;
    public String districtNameEN;

    /**
     * Changes only districtName, which name() then returns; districtNameEN keeps its old value.
     */
    public void setName(String districtName) {
        this.districtName = districtName;
    }

    @Override
    public String name() {
        return districtName;
    }

    @Override
    public long id() {
        return id;
    }
}
