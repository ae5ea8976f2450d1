package com.google.android.gms.drive.query;

/**
 * Stand-in for Drive's Filters.
 */
public class Filters {
    public static Filter eq(String field, String value) {
        return new Filter(field, value);
    }
}
