/*
 * Stand-in for Google sign-in of Google Play services, which is not rebuilt here: only the members
 * that models/SignUpEmailPass calls. The account comes from the sign-in result Intent handed back
 * to the app; without one the sign-in fails as cancelled.
 */
package com.google.android.gms.common.api;

/**
 * A failed call to the services, with its status code.
 */
public class ApiException extends Exception {

    /**
     * The status code of a sign-in the user cancelled or that returned no account.
     */
    public static final int CANCELED = 16;

    private final int statusCode;

    /**
     * Built from a bare code here; Play services builds it from a Status.
     */
    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
