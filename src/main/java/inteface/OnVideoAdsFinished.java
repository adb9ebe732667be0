/*
 * No-argument callback for the end of a video ad.
 */
package inteface;

public interface OnVideoAdsFinished {
    void onFinished();
}
