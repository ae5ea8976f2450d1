/*
 * Payload of the countries endpoint, deserialized into a list of country models.
 */
package com.ralreza.namazvakti.data.model.response;

import com.ralreza.namazvakti.data.model.CountryModel;

import java.io.Serializable;
import java.util.List;

public class CountriesResponse implements Serializable {

    public List<CountryModel> countries;

}
