package com.google.android.gms.drive;

/**
 * Stand-in for Drive's DriveClient; the app only keeps it.
 */
public class DriveClient {
}
