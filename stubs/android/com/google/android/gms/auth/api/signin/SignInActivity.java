package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for Google's sign-in screen: OK signs in a local account and answers RESULT_OK; back
 * answers RESULT_CANCELED.
 */
public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSharedPreferences(GoogleSignIn.PREFS, Context.MODE_PRIVATE).edit()
                        .putString(GoogleSignIn.KEY_EMAIL, "user@device.local").apply();
                // No data intent is returned, whereas Google's sign-in hands the account back in
                // its result intent.
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(okButton);
    }
}
