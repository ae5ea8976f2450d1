package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Drive's DriveResourceClient. Each created file gets its own numbered folder under
 * the app folder, so files with the same title can live side by side, as on Drive.
 */
public class DriveResourceClient {
    private final File appFolder;

    DriveResourceClient(File appFolder) {
        this.appFolder = appFolder;
    }

    public Task<DriveFolder> getAppFolder() {
        appFolder.mkdirs();
        return Tasks.forResult(new DriveFolder(appFolder));
    }

    public Task<DriveContents> createContents() {
        return Tasks.forResult(new DriveContents(null));
    }

    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changeSet, DriveContents contents) {
        File dir = new File(parent.dir, String.valueOf(System.nanoTime()));
        File file = new File(dir, changeSet.title);
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(contents.written.toByteArray());
            out.close();
            return Tasks.forResult(new DriveFile(file));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * The mode is ignored here; Drive grants only the access the mode names.
     */
    public Task<DriveContents> openFile(DriveFile driveFile, int mode) {
        if (!driveFile.file.exists()) {
            return Tasks.forException(new IOException("No such file: " + driveFile.file));
        }
        return Tasks.forResult(new DriveContents(driveFile.file));
    }

    /**
     * Does nothing here; Drive closes the contents so they can no longer be used.
     */
    public Task<Void> discardContents(DriveContents contents) {
        return Tasks.forResult(null);
    }

    /**
     * Only a title filter is applied; other filters never reach this query, unlike on Drive.
     */
    public Task<MetadataBuffer> query(Query query) {
        List<Metadata> found = new ArrayList<>();
        File[] dirs = appFolder.listFiles();
        if (dirs != null) {
            // Newest first, so a restore reads the latest backup.
            Arrays.sort(dirs, Collections.reverseOrder());
            for (File dir : dirs) {
                File file = new File(dir, query.getTitle());
                if (file.exists()) found.add(new Metadata(file));
            }
        }
        return Tasks.forResult(new MetadataBuffer(found));
    }
}
