package com.google.android.gms.auth.api.signin;

import android.content.Context;

/**
 * Stand-in for Google Sign-In (the sign-in service can't be had here). The account is the local
 * one that SignInActivity keeps once the user answers OK.
 */
public class GoogleSignIn {

    static final String PREFS = "google_sign_in";
    static final String KEY_EMAIL = "email";

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_EMAIL, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }
}
