/*
 * Payload of the cities endpoint, holding the list of city models.
 */
package com.ralreza.namazvakti.data.model.response;

import com.ralreza.namazvakti.data.model.CityModel;

import java.io.Serializable;
import java.util.List;

public class CitiesResponse implements Serializable {

    public List<CityModel> cities;
}
