/*
 * Stand-in for Google sign-in of Google Play services, which is not rebuilt here: only the members
 * that models/SignUpEmailPass calls. The account comes from the sign-in result Intent handed back
 * to the app; without one the sign-in fails as cancelled.
 */
package com.google.android.gms.auth.api.signin;

/**
 * A signed-in account: its id and email.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String email;

    GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
