package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit of Fabric; it reports nothing.
 */
public class Crashlytics {
}
