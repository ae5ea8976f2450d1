package com.google.android.gms.drive;

import java.io.File;

/**
 * Stand-in for a Drive folder: a folder on this device.
 */
public class DriveFolder {
    final File dir;

    DriveFolder(File dir) {
        this.dir = dir;
    }
}
