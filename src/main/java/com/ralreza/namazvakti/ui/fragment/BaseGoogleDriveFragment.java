/*
 * Signs the user into Google with access to the Drive app folder, then uses that folder to back up
 * and restore the chosen provider and saved locations as one JSON text file. A subclass starts
 * with connectGoogle. The sign-in result arrives in onActivityResult, which builds both Drive
 * clients and calls readyForDrive. Only after that may the subclass call queryContentInDrive,
 * readDriveContent or createDriveContent, since driveResourceClient stays null until then. Each of
 * those answers asynchronously through its own abstract callback.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public abstract class BaseGoogleDriveFragment extends Fragment{

    private static final String TAG = "DriveConnection";
    /**
     * Serves both as the title of a created file and as the search key in queryContentInDrive, so
     * one value links a backup to its later lookup.
     */
    private static final String FILE_NAME = "RalreZaNamazVakti.txt";

    private GoogleSignInClient googleSignInClient;
    private DriveClient driveClient;
    private DriveResourceClient driveResourceClient;
    /**
     * Set in onCreate; createDriveContent reads the provider and prayer times from it.
     */
    private PrefUtils prefs;

    /**
     * onActivityResult matches this code to recognise the sign-in result.
     */
    private static final int REQUEST_CODE_SIGN_IN = 0;
    private static final int REQUEST_CODE_CREATE_FILE = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PrefUtils.with(getActivity());
    }

    /**
     * Builds a new client on each call and launches its sign-in screen; the outcome returns to
     * onActivityResult under REQUEST_CODE_SIGN_IN.
     */
    protected void connectGoogle(){
        googleSignInClient = buildGoogleSignInClient();
        startActivityForResult(googleSignInClient.getSignInIntent(),REQUEST_CODE_SIGN_IN);
    }

    private GoogleSignInClient buildGoogleSignInClient() {
        // Adds the app-folder scope to default sign-in so that the Drive clients built after
        // sign-in can use that folder.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build();
        return GoogleSignIn.getClient(getActivity(), signInOptions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // Any other result, such as a cancelled sign-in, falls through with no callback,
                // so the subclass hears nothing.
                if (resultCode == Activity.RESULT_OK) {
                    Log.i(TAG, "Signed in successfully.");
                    // The account is read back from the stored sign-in rather than from the
                    // returned intent. A null account is reported only by a toast, and
                    // readyForDrive is not called.
                    GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(getActivity());
                    if(googleSignInAccount == null){
                        Toast.makeText(getActivity(), getString(R.string.could_not_sign_in_to_google), Toast.LENGTH_SHORT).show();
                    }else{
                        driveClient = Drive.getDriveClient(getActivity().getApplicationContext(), googleSignInAccount);
                        driveResourceClient = Drive.getDriveResourceClient(getActivity().getApplicationContext(), googleSignInAccount);
                        // Both clients now exist, so the subclass may begin its Drive work.
                        readyForDrive();
                    }
                }
                break;
            default:

                break;
        }
    }

    protected abstract void readyForDrive();

    /**
     * Opens the file read-only, joins its lines into one string and parses it with Gson for
     * driveContentResult. Lines are joined without separators, which suits JSON because line
     * breaks there are only whitespace. After reading, the contents are discarded rather than
     * committed.
     */
    protected void readDriveContent(DriveId driveId){
        Task<DriveContents> openFileTask = driveResourceClient.openFile(driveId.asDriveFile(), DriveFile.MODE_READ_ONLY);
        openFileTask.continueWithTask(
                new Continuation<DriveContents, Task<Void>>() {
                    @Override
                    public Task<Void> then(@NonNull Task<DriveContents> task) throws Exception {
                        DriveContents contents = task.getResult();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(contents.getInputStream()));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        String result = null;
                        try {
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                            result = builder.toString();
                        } catch (IOException e) {
                            Log.e(TAG, "IOException while reading from the stream", e);
                            driveContentResult(null);
                        }
                        if(result != null){
                            DriveContentModel driveContentModel = new Gson().fromJson(result,DriveContentModel.class);
                            driveContentResult(driveContentModel);
                        }

                        // Close the opened contents without committing any changes.
                        return driveResourceClient.discardContents(contents);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        driveContentResult(null);
                    }
                });
    }

    protected abstract void driveContentResult(@Nullable DriveContentModel driveContentModel);

    /**
     * Writes a new backup file to the app folder. The folder and an empty contents buffer are
     * requested in parallel, and whenAll waits for both. If either fails, getResult in the
     * continuation throws and the chain ends in createContentError. The JSON holds the provider
     * and the locationModel of each stored prayer time, the shape readDriveContent parses back.
     */
    protected void createDriveContent(){
        Task<DriveFolder> rootFolderTask = driveResourceClient.getAppFolder();
        Task<DriveContents> createContentsTask = driveResourceClient.createContents();
        Tasks.whenAll(rootFolderTask, createContentsTask)
                .continueWithTask(
                        new Continuation<Void, Task<DriveFile>>() {
                            @Override
                            public Task<DriveFile> then(@NonNull Task<Void> task) throws Exception {
                                DriveFolder parent = rootFolderTask.getResult();
                                DriveContents contents = createContentsTask.getResult();
                                OutputStream outputStream = contents.getOutputStream();

                                List<PrayerTimeModel> prayerTimeModels = prefs.getPrayerTimes();


                                DriveContentModel driveContentModel = new DriveContentModel();

                                driveContentModel.providerModel = prefs.getProvider();
                                // Only the locations are saved; the prayer times themselves are
                                // not written.
                                for(PrayerTimeModel prayerTimeModel: prayerTimeModels){
                                    driveContentModel.locationModels.add(prayerTimeModel.locationModel);
                                }

                                String driveContentStr = new Gson().toJson(driveContentModel,DriveContentModel.class);

                                // The bytes sit in the contents until createFile commits them
                                // together with the metadata.
                                outputStream.write(driveContentStr.getBytes());


                                // The title must equal FILE_NAME for queryContentInDrive to find
                                // the file again; the file is also starred.
                                MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                        .setTitle(FILE_NAME)
                                        .setMimeType("text/plain")
                                        .setStarred(true)
                                        .build();
                                return driveResourceClient.createFile(parent, changeSet, contents);
                            }
                        })
                .addOnSuccessListener(
                        getActivity(),
                        new OnSuccessListener<DriveFile>() {
                            @Override
                            public void onSuccess(DriveFile driveFile) {
                                createContentSuccess();
                            }
                        })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "Unable to create file", e);
                        createContentError();
                    }
                });
    }

    protected abstract void createContentError();

    protected abstract void createContentSuccess();

    /**
     * Asks Drive for files titled FILE_NAME and reports the first whose title matches
     * case-insensitively. An empty result gives (null, false), and so does a failed query.
     */
    protected void queryContentInDrive(){
        Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, FILE_NAME)).build();
        driveResourceClient
                .query(query)
                .addOnSuccessListener(getActivity(),
                        new OnSuccessListener<MetadataBuffer>() {
                            @Override
                            public void onSuccess(MetadataBuffer metadataBuffer) {
                                // handle results.
                                boolean isFound = false;
                                DriveId driveId = null;
                                // Each entry is logged. The loop stops at the first match, so when
                                // several files share the title, the first one returned wins.
                                for(int i = 0;i < metadataBuffer.getCount(); i++){
                                    Log.e("GoogleDrive","DriveId:"+metadataBuffer.get(i).getDriveId()+ "  Title:" +metadataBuffer.get(i).getTitle());
                                    if(metadataBuffer.get(i).getTitle().equalsIgnoreCase(FILE_NAME)){
                                        isFound = true;
                                        driveId = metadataBuffer.get(i).getDriveId();
                                        break;
                                    }
                                }
                                // The buffer is released before the callback; the DriveId has
                                // already been taken out of it.
                                metadataBuffer.release();
                                driveContentIsFound(driveId,isFound);
                            }
                        })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        driveContentIsFound(null,false);
                    }
                });
    }

    /**
     * isFound is true only when a matching entry supplied driveId.
     */
    protected abstract void driveContentIsFound(@Nullable DriveId driveId,boolean isFound);
}
