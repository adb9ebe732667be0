/*
 * Stand-in for Google sign-in of Google Play services, which is not rebuilt here: only the members
 * that models/SignUpEmailPass calls. The account comes from the sign-in result Intent handed back
 * to the app; without one the sign-in fails as cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Starts a sign-in.
 */
public class GoogleSignInClient {

    /**
     * The action of the sign-in screen. It answers with the extras GoogleSignIn.EXTRA_ID and
     * GoogleSignIn.EXTRA_EMAIL; no such screen is part of this stand-in.
     */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        // Only this action; Play services returns an Intent for its own sign-in screen.
        return new Intent(ACTION_SIGN_IN);
    }
}
