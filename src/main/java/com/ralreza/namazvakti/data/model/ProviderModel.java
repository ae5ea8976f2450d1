/*
 * Prayer time provider exposed through NameIdBase; unlike the location models, id() returns
 * providerId rather than the inherited id field.
 */
package com.ralreza.namazvakti.data.model;

import com.ralreza.namazvakti.data.model.base.NameIdBase;

import java.io.Serializable;

public class ProviderModel extends NameIdBase implements Serializable{
    public long providerId;
    public String providerName;

    @Override
    public String name() {
        return providerName;
    }

    @Override
    public long id() {
        return providerId;
    }
}
