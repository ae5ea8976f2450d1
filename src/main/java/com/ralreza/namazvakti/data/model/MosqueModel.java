package com.ralreza.namazvakti.data.model;

import java.io.Serializable;

/**
 * A mosque from GetMosques, with its distance in metres from the point that was sent.
 */
public class MosqueModel implements Serializable {
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public double distance;
}
