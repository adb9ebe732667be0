/*
 * Single no-argument callback for signalling that progress has finished.
 */
package inteface;

public interface OnProgressFinish {
    void onFinish();
}
