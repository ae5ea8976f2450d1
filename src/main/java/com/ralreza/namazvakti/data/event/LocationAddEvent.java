/*
 * Carries no fields, so an instance signals only through its type.
 */
package com.ralreza.namazvakti.data.event;

public class LocationAddEvent {

}
