package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLngBounds; the stand-in map draws nothing, so the builder only
 * takes the points.
 */
public class LatLngBounds {

    public static class Builder {
        public Builder include(LatLng point) {
            return this;
        }
    }
}
