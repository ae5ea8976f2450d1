package com.google.android.gms.drive;

import java.io.File;

/**
 * Stand-in for a Drive file: a file on this device.
 */
public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    final File file;

    DriveFile(File file) {
        this.file = file;
    }
}
