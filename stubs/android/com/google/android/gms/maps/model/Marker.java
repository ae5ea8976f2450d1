package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker placed on the stand-in map.
 */
public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }
}
