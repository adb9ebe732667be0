/*
 * Holds the NativeBannerViewManager that NativeManager shows native ads through.
 */
package ir.tapsell.plus;

public class AdHolder implements NoProguard {
    public NativeBannerViewManager nativeManager;

    public AdHolder(NativeBannerViewManager nativeManager) {
        this.nativeManager = nativeManager;
    }
}
