/*
 * Payload of the districts endpoint, holding the district list for one city.
 */
package com.ralreza.namazvakti.data.model.response;

import com.ralreza.namazvakti.data.model.DistrictModel;

import java.io.Serializable;
import java.util.List;

public class DistrictsResponse implements Serializable{

    public List<DistrictModel> districts;

}
