/*
 * Stand-in for Google sign-in of Google Play services, which is not rebuilt here: only the members
 * that models/SignUpEmailPass calls. The account comes from the sign-in result Intent handed back
 * to the app; without one the sign-in fails as cancelled.
 */
package com.google.android.gms.tasks;

/**
 * The finished outcome of a call: its result, or the exception it failed with.
 */
public class Task<T> {

    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * The result; a failure of the given type is thrown as it is, any other wrapped in a
     * RuntimeException.
     */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exception == null)
            return result;
        if (exceptionType.isInstance(exception))
            throw exceptionType.cast(exception);
        // Play services throws RuntimeExecutionException here; this stub throws a plain
        // RuntimeException.
        throw new RuntimeException(exception);
    }
}
