/*
 * Payload of the daily times endpoint; Gson maps its responseModel JSON key onto the single time
 * model.
 */
package com.ralreza.namazvakti.data.model.response;

import com.google.gson.annotations.SerializedName;
import com.ralreza.namazvakti.data.model.TimeModel;

import java.io.Serializable;

public class DailyTimesResponse implements Serializable {

    @SerializedName("responseModel")
    public TimeModel timeModel;

}
