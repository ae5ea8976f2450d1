/*
 * Shows a long snackbar with white message text for permission explanations; a lazily created
 * shared instance also holds a context.
 */
package com.ralreza.namazvakti.util;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.ralreza.namazvakti.R;

public class DialogUtils {
    private Context context;
    private static DialogUtils dialogUtils;

    /**
     * Only the first call's context is stored; later calls return that same instance whatever
     * context they pass.
     */
    public static DialogUtils with(Context c) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(c);
        }
        return dialogUtils;
    }

    public DialogUtils(Context context) {
        this.context = context;
    }

    public static void showPermissionSnackbar(View view, String message) {
        // Any failure here, such as the message view not being found, is caught and printed, and
        // no snackbar appears.
        try {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
