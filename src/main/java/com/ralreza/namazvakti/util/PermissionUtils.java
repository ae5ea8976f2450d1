/*
 * Checks and requests Android runtime permissions for one activity, giving each request a code
 * from the constants below so the activity's result callback can tell which request was answered.
 * The shared instance comes from with(Activity). Each request method first shows an explanatory
 * snackbar through DialogUtils when the system says a rationale is due, then asks the system in
 * either case. checkOnResult then reads the grant array that the activity receives.
 */
package com.ralreza.namazvakti.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ralreza.namazvakti.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Request codes passed to requestPermissions and returned in the result callback; the read and
     * write storage requests share code 2.
     */
    public static final int PERMISSION_FINE_LOCATION = 1;
    public static final int PERMISSION_READ_WRITE_STORAGE = 2;
    public static final int PERMISSION_CAMERA = 3;
    public static final int PERMISSION_CALL_PHONE = 4;
    public static final int PERMISSION_SILENT_MODE = 5;

    /**
     * The held activity; every check and request runs against it.
     */
    private Activity context;
    private static PermissionUtils permissionHelper;

    /**
     * The instance is kept while calls pass the same activity. A call with another activity, such
     * as one recreated after rotation, gets a new instance for it.
     */
    public static PermissionUtils with(Activity c) {
        if (permissionHelper == null || permissionHelper.context != c) {
            permissionHelper = new PermissionUtils(c);
        }
        return permissionHelper;
    }

    public PermissionUtils(Activity context) {
        this.context = context;
    }

    /**
     * Builds a list of just those of the four permissions not yet granted and asks for them in one
     * system dialog under PERMISSION_SILENT_MODE; when all four are granted, no request is made.
     */
    private void requestMultiplePermissions() {
        String CALL_PHONE = "android.permission.CALL_PHONE";
        String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
        String SEND_SMS = "android.permission.SEND_SMS";
        String RECEIVE_BOOT_COMPLETED = "android.permission.RECEIVE_BOOT_COMPLETED";

        // checkSelfPermission reports PERMISSION_GRANTED or PERMISSION_DENIED, and any value other
        // than granted puts the permission on the list.
        int hasCallPermission = ContextCompat.checkSelfPermission(context, CALL_PHONE);
        int hasPhoneStatePermission = ContextCompat.checkSelfPermission(context, READ_PHONE_STATE);
        int hasSmsPermission = ContextCompat.checkSelfPermission(context, SEND_SMS);
        int hasReceiveBootCompletedPermission = ContextCompat.checkSelfPermission(context, RECEIVE_BOOT_COMPLETED);

        List<String> permissions = new ArrayList<String>();

        if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(CALL_PHONE);
        }
        if (hasPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(READ_PHONE_STATE);
        }

        if (hasSmsPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(SEND_SMS);
        }

        if (hasReceiveBootCompletedPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(RECEIVE_BOOT_COMPLETED);
        }

        if (!permissions.isEmpty()) {
            String[] params = permissions.toArray(new String[permissions.size()]);
            ActivityCompat.requestPermissions(context, params, PermissionUtils.PERMISSION_SILENT_MODE);
        }
    }

    public boolean isLocationPermissionGranted() {
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isCameraPermissionGranted() {
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isReadWritePermissionGranted() {
        int permission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // True only when both read and write storage are granted; either one alone returns false.
        return permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isWritePermissionGranted() {
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isCallPermissionGranted() {
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkOnResult(String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is read and the permissions array is not used; an
        // empty array, as when the request is cancelled, yields false. In a request for several
        // permissions, later results do not change the answer.
        return grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForCallPhone(View view) {
        // The rationale check is true after the user has denied the permission once without
        // blocking further prompts; the snackbar then shows, and the request below is made either
        // way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CALL_PHONE)) {
            DialogUtils.showPermissionSnackbar(view, context.getString(R.string.permission_call_info));
        }
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, PermissionUtils.PERMISSION_CALL_PHONE);
    }

    public void requestPermissionForCamera(View view) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA)) {
            DialogUtils.showPermissionSnackbar(view, context.getString(R.string.permission_camera_info));
        }
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, PermissionUtils.PERMISSION_CAMERA);
    }

    public void requestPermissionForLocation(View view) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            DialogUtils.showPermissionSnackbar(view, context.getString(R.string.permission_location_info));
        }
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionUtils.PERMISSION_FINE_LOCATION);
    }

    public void requestPermissionForWriteStorage(View view) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogUtils.showPermissionSnackbar(view, context.getString(R.string.permission_storage));
        }
        // Write and read storage use one message and one request code, so the result callback
        // cannot tell these two requests apart by code.
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionUtils.PERMISSION_READ_WRITE_STORAGE);
    }

    public void requestPermissionForReadStorage(View view) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            DialogUtils.showPermissionSnackbar(view, context.getString(R.string.permission_storage));
        }
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PermissionUtils.PERMISSION_READ_WRITE_STORAGE);
    }
}
