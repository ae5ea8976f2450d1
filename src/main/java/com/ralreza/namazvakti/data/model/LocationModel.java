/*
 * Groups a country, city and district; each reference is null until a caller assigns it.
 */
package com.ralreza.namazvakti.data.model;

import java.io.Serializable;

public class LocationModel implements Serializable{

    public CountryModel countryModel;
    public CityModel cityModel;
    public DistrictModel districtModel;


}
