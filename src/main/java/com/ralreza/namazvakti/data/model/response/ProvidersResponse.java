/*
 * Payload of the providers endpoint, holding the list of provider models.
 */
package com.ralreza.namazvakti.data.model.response;

import com.ralreza.namazvakti.data.model.ProviderModel;

import java.io.Serializable;
import java.util.List;

public class ProvidersResponse implements Serializable{

    public List<ProviderModel> providerList;

}
