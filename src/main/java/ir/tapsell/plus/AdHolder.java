package ir.tapsell.plus;

/**
 * Wraps the value from NativeManager.Builder.inflateTemplate so it can be passed to showAd.
 */
public class AdHolder implements NoProguard {
    public j nativeManager;

    public AdHolder(j nativeManager) {
        this.nativeManager = nativeManager;
    }
}
