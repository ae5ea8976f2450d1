/*
 * Bundles one provider with its locations; the location list starts empty rather than null, while
 * providerModel stays null until assigned.
 */
package com.ralreza.namazvakti.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriveContentModel implements Serializable{
    public ProviderModel providerModel;
    public List<LocationModel> locationModels = new ArrayList<>();
}
