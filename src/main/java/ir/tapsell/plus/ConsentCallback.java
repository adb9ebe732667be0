/*
 * Callback run once a consent check or dialog answer completes.
 */
package ir.tapsell.plus;

public interface ConsentCallback {
    void onDone();
}
