/*
 * City entry exposed through NameIdBase: name() returns cityName, never cityNameEN, and id()
 * returns the id field inherited from the base class.
 */
package com.ralreza.namazvakti.data.model;

import com.ralreza.namazvakti.data.model.base.NameIdBase;

import java.io.Serializable;

public class CityModel extends NameIdBase implements Serializable{
    public String cityName;
    public String cityNameEN;

    @Override
    public String name() {
        return cityName;
    }

    @Override
    public long id() {
        return id;
    }
}
