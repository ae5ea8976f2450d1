package com.google.android.gms.drive.query;

/**
 * Stand-in for a Drive query filter: a field that must equal a value.
 */
public class Filter {
    final String field;
    final String value;

    Filter(String field, String value) {
        this.field = field;
        this.value = value;
    }
}
