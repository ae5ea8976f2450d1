/*
 * Country entry exposed through NameIdBase: name() returns countryName, never countryNameEN, and
 * id() returns the id field inherited from the base class.
 */
package com.ralreza.namazvakti.data.model;

import com.ralreza.namazvakti.data.model.base.NameIdBase;

import java.io.Serializable;

public class CountryModel extends NameIdBase implements Serializable{
    public String countryName;
    public String countryNameEN;

    @Override
    public String name() {
        return countryName;
    }

    @Override
    public long id() {
        return id;
    }
}
