/*
 * Stand-in for Google sign-in of Google Play services, which is not rebuilt here: only the members
 * that models/SignUpEmailPass calls. The account comes from the sign-in result Intent handed back
 * to the app; without one the sign-in fails as cancelled.
 */
package com.google.android.gms.auth.api.signin;

/**
 * What a sign-in asks for. The stand-in's account always holds the id and email.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        /**
         * Ignored here, unlike Play services, where it adds the email scope.
         */
        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
