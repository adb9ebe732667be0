/*
 * Callback for failed BaseApi calls, invoked on the main thread.
 */
package api;

/**
 * Receives the server's error text as it was sent, or the reason a call could not be made.
 */
public interface FailListener {

    void onFailure(String message);
}
