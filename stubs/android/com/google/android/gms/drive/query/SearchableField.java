package com.google.android.gms.drive.query;

/**
 * Stand-in for Drive's searchable fields; only the title is searched.
 */
public class SearchableField {
    public static final String TITLE = "title";
}
