/*
 * Base activity that signs the user in to Google with the Drive app-folder scope. It then offers
 * three asynchronous operations on one backup file identified by its title: finding it, reading it
 * back as a DriveContentModel, and writing a new one from the saved locations and provider.
 * Subclasses call connectGoogle first and start Drive work only from readyForDrive, because the
 * Drive clients stay null until sign-in succeeds in onActivityResult. Each operation reports
 * through an abstract callback, with null or false on failure. A subclass that overrides
 * onActivityResult must call super, or the sign-in result never reaches this class.
 */
package com.ralreza.namazvakti.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.DriveContentModel;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.util.PrefUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

public abstract class BaseGoogleDriveActivity extends AppCompatActivity {

    private static final String TAG = "DriveConnection";
    private static final int REQUEST_CODE_SIGN_IN = 0;
    private static final int REQUEST_CODE_CREATE_FILE = 1;

    private GoogleSignInClient googleSignInClient;
    private DriveResourceClient driveResourceClient;
    private DriveClient driveClient;

    /**
     * The same title is used when creating the backup and when querying for it.
     */
    private static final String FILE_NAME = "RalreZaNamazVakti.txt";

    private PrefUtils prefs;

    protected abstract void readyForDrive();

    protected abstract void driveContentResult(@Nullable DriveContentModel model);

    protected abstract void createContentSuccess();

    protected abstract void createContentError();

    protected abstract void driveContentIsFound(@Nullable DriveId driveId, boolean isFound);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PrefUtils.with(this);
    }

    protected void connectGoogle() {
        // The client fields start null in each new instance, so the first call on an activity
        // always launches the sign-in screen, even when an account is already signed in.
        if (driveClient == null || driveResourceClient == null
                || GoogleSignIn.getLastSignedInAccount(this) == null) {
            googleSignInClient = buildGoogleSignInClient();
            startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
        } else {
            readyForDrive();
        }
    }

    private GoogleSignInClient buildGoogleSignInClient() {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build();
        return GoogleSignIn.getClient(this, signInOptions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // A cancelled or failed sign-in produces no callback, so subclasses get neither
                // readyForDrive nor an error.
                if (resultCode == RESULT_OK) {
                    Log.i(TAG, "Signed in successfully.");

                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

                    if (account != null) {
                        driveClient = Drive.getDriveClient(getApplicationContext(), account);
                        driveResourceClient = Drive.getDriveResourceClient(getApplicationContext(), account);

                        readyForDrive();
                    } else {
                        Toast.makeText(this, getString(R.string.could_not_sign_in_to_google), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    protected void readDriveContent(DriveId driveId) {
        final Task<DriveContents> openFileTask = driveResourceClient.openFile(driveId.asDriveFile(), DriveFile.MODE_READ_ONLY);

        openFileTask.continueWithTask(new Continuation<DriveContents, Task<Void>>() {

            @Override
            public Task<Void> then(@NonNull Task<DriveContents> task) throws Exception {
                DriveContents contents = task.getResult();

                BufferedReader reader = new BufferedReader(new InputStreamReader(contents.getInputStream()));

                StringBuilder builder = new StringBuilder();
                String line;

                String driveText = null;

                try {
                    // readLine drops line terminators, so lines are joined without breaks; JSON
                    // needs no line breaks between tokens, so parsing still works.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }

                    driveText = builder.toString();
                } catch (IOException e) {
                    Log.e(TAG, "IOException while reading from the stream", e);
                    driveContentResult(null);
                }

                // After an IOException, the callback gets null, and the contents are still
                // discarded below.
                if (driveText != null) {
                    Gson gson = new Gson();
                    // If the text is not valid JSON, Gson throws, the continuation's task fails,
                    // and the failure listener below reports null.
                    DriveContentModel response = gson.fromJson(driveText, DriveContentModel.class);
                    driveContentResult(response);
                }

                // The read-only contents are discarded here to free them, and that task becomes
                // the result of the whole chain.
                return driveResourceClient.discardContents(contents);
            }
        }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(@NonNull Exception e) {
                // Runs when opening the file fails, when the continuation throws, or when
                // discarding fails.
                driveContentResult(null);
            }
        });
    }

    protected void createDriveContent() {

        // Both requests run at once; whenAll waits for both to finish.
        final Task<DriveFolder> rootFolderTask = driveResourceClient.getAppFolder();
        final Task<DriveContents> createContentsTask = driveResourceClient.createContents();

        Tasks.whenAll(rootFolderTask, createContentsTask)
                .continueWithTask(new Continuation<Void, Task<DriveFile>>() {

                    @Override
                    public Task<DriveFile> then(@NonNull Task<Void> task) throws Exception {
                        // If either task failed, getResult throws here, the chain fails, and
                        // createContentError is called.
                        DriveFolder parent = rootFolderTask.getResult();
                        DriveContents contents = createContentsTask.getResult();

                        OutputStream outputStream = contents.getOutputStream();

                        List<PrayerTimeModel> times = prefs.getPrayerTimes();
                        DriveContentModel content = new DriveContentModel();
                        // The backup holds only the provider and each saved location, not the
                        // times themselves.
                        content.providerModel = prefs.getProvider();

                        for (PrayerTimeModel model : times) {
                            content.locationModels.add(model.locationModel);
                        }

                        Gson gson = new Gson();
                        String driveText = gson.toJson(content, DriveContentModel.class);

                        outputStream.write(driveText.getBytes());

                        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                .setTitle(FILE_NAME)
                                .setMimeType("text/plain")
                                .setStarred(true)
                                .build();

                        // createFile adds a new file on every call, so repeated backups can leave
                        // several files with this title, and queryContentInDrive takes the first
                        // match.
                        return driveResourceClient.createFile(parent, changeSet, contents);
                    }
                })
                .addOnSuccessListener(this,
                        new OnSuccessListener<DriveFile>() {

                            @Override
                            public void onSuccess(DriveFile driveFile) {
                                createContentSuccess();
                            }
                        })
                .addOnFailureListener(this, new OnFailureListener() {

                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "Unable to create file", e);
                        createContentError();
                    }
                });
    }

    protected void queryContentInDrive() {
        Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, FILE_NAME)).build();

        Task<MetadataBuffer> queryTask = driveResourceClient.query(query);

        queryTask.addOnSuccessListener(this, new OnSuccessListener<MetadataBuffer>() {

            @Override
            public void onSuccess(MetadataBuffer metadataBuffer) {
                boolean isFound = false;
                DriveId id = null;

                // The query already matches the exact title; this loop checks it again ignoring
                // case and stops at the first match.
                for (int i = 0; i < metadataBuffer.getCount(); i++) {

                    Log.e("GoogleDrive", "DriveId:" + metadataBuffer.get(i).getDriveId() + "  Title:" + metadataBuffer.get(i).getTitle());

                    if (metadataBuffer.get(i).getTitle().equalsIgnoreCase(FILE_NAME)) {
                        id = metadataBuffer.get(i).getDriveId();
                        isFound = true;
                        break;
                    }
                }

                // The buffer is released after the DriveId has been read from it and before the
                // callback runs.
                metadataBuffer.release();

                driveContentIsFound(id, isFound);
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failed query is reported the same way as a missing file: a null id and false.
                driveContentIsFound(null, false);
            }
        });
    }
}
