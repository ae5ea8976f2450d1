package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;

/**
 * Stand-in for Google Drive (the Drive server can't be had here): the app folder is a folder of
 * the app's own, files/drive.
 */
public class Drive {

    public static final String SCOPE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient();
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient(new File(context.getFilesDir(), "drive"));
    }
}
