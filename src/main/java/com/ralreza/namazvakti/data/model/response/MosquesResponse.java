/*
 * Payload of the mosques endpoint, carrying mosque models for the queried coordinates.
 */
package com.ralreza.namazvakti.data.model.response;

import com.ralreza.namazvakti.data.model.MosqueModel;

import java.io.Serializable;
import java.util.List;

public class MosquesResponse implements Serializable {

    public List<MosqueModel> mosques;

}
