package com.google.android.gms.drive;

import java.io.File;

/**
 * Stand-in for a Drive id: the path of the file on this device.
 */
public class DriveId {
    private final File file;

    DriveId(File file) {
        this.file = file;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(file);
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
