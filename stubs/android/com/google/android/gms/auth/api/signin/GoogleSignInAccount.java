package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a Google account signed in on this device; the sign-in stand-in makes a local one.
 */
public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }
}
