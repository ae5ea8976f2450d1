/*
 * Payload of the monthly times endpoint; the responseModel JSON array becomes a list of time
 * models.
 */
package com.ralreza.namazvakti.data.model.response;

import com.google.gson.annotations.SerializedName;
import com.ralreza.namazvakti.data.model.TimeModel;

import java.util.List;

public class MonthlyTimesResponse {


    @SerializedName("responseModel")
    public List<TimeModel> times;

}
