package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's options: the scopes asked for.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        /**
         * The scope is dropped here; Play services records it for sign-in.
         */
        public Builder requestScopes(String scope) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
