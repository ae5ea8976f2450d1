/*
 * Holds the custom permission name string as a constant nested under permission.
 */
package com.ralreza.namazvakti;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ralreza.namazvakti.permission.C2D_MESSAGE";
    }
}
