/*
 * Offers the ad SDK as static calls that forward their arguments to TapsellPlusController, mostly
 * to the instance returned by getInstance for the given context. The showAd overloads all reach
 * the same controller showAd and differ only in which arguments the caller supplies: a missing
 * holder or listener becomes null, a missing showDialog becomes false and a missing adId becomes
 * the empty string. Methods that return a value return null when the activity check fails, so
 * their callers must handle null.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Apart from addFacebookTestDevice, setDebugMode and initialize, every call first checks
 * SdkUtils.isActivityAlive. On failure it returns at once, without using the callback or listener.
 */
public class TapsellPlus implements NoProguard {

    /**
     * Hands the device id to TapsellPlusController.setCustomData; no context and no activity check
     * are involved.
     */
    public static void addFacebookTestDevice(String deviceId) {
        TapsellPlusController.setCustomData(deviceId);
    }

    /**
     * Static controller call that needs no controller instance or context.
     */
    public static void setDebugMode(int logLevel) {
        TapsellPlusController.setLogLevel(logLevel);
    }

    /**
     * Any Context is accepted here; the same object is both checked and passed on.
     */
    public static void setGDPRConsent(Context context, boolean consent) {

        if (!SdkUtils.isActivityAlive(context)) {
            return;
        }

        TapsellPlusController.setGdprConsent(context, consent);
    }

    /**
     * Each overload goes through the controller's initialize for its own context type.
     */
    public static void initialize(Activity app, String tapsellKey) {
        TapsellPlusController.getInstance(app).initialize(app, tapsellKey);
    }

    public static void initialize(Application app, String tapsellKey) {
        TapsellPlusController.getInstance(app).initialize(app, tapsellKey);
    }

    public static void requestInterstitial(Activity activity, String zoneId, AdRequestCallback callback) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        TapsellPlusController.getInstance(activity).requestInterstitial(activity, zoneId, callback);
    }

    public static void requestRewardedVideo(Activity activity, String zoneId, AdRequestCallback callback) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        TapsellPlusController.getInstance(activity).requestRewardedVideo(activity, zoneId, callback);
    }

    /**
     * @param holder might be null
     **/
    public static void showAd(Activity activity, AdHolder holder, boolean showDialog, String zoneId) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        // Caller picks holder and showDialog; adId is empty and no listener is attached.
        TapsellPlusController.getInstance(activity).showAd(activity, holder, showDialog, zoneId, "", null);
    }

    /**
     * @param holder might be null
     **/
    public static void showAd(Activity activity, AdHolder holder, boolean showDialog, String zoneId, AdShowListener listener) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        // Same as above, with the caller's listener attached.
        TapsellPlusController.getInstance(activity).showAd(activity, holder, showDialog, zoneId, "", listener);
    }

    public static void showAd(Activity activity, String zoneId) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        // No holder, showDialog false, empty adId and no listener.
        TapsellPlusController.getInstance(activity).showAd(activity, null, false, zoneId, "", null);
    }

    public static void showAd(Activity activity, String zoneId, AdShowListener listener) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        TapsellPlusController.getInstance(activity).showAd(activity, null, false, zoneId, "", listener);
    }

    /**
     * @param holder may be null
     **/
    public static void showAd(Activity activity, AdHolder holder, String zoneId) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        // Like the holder form above but with showDialog fixed to false.
        TapsellPlusController.getInstance(activity).showAd(activity, holder, false, zoneId, "", null);
    }

    /**
     * @param holder may be null
     **/
    public static void showAd(Activity activity, AdHolder holder, String zoneId, AdShowListener listener) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        TapsellPlusController.getInstance(activity).showAd(activity, holder, false, zoneId, "", listener);
    }

    /**
     * @param holder may be null
     **/
    public static void showAd(Activity activity, AdHolder holder, String zoneId, String adId) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        // Caller supplies adId in place of the empty default.
        TapsellPlusController.getInstance(activity).showAd(activity, holder, false, zoneId, adId, null);
    }

    /**
     * @param holder may be null
     **/
    public static void showAd(Activity activity, AdHolder holder, String zoneId, String adId, AdShowListener listener) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        TapsellPlusController.getInstance(activity).showAd(activity, holder, false, zoneId, adId, listener);
    }

    /**
     * Returns null when the activity check fails; showAd accepts a null holder, so that result can
     * still be passed on.
     */
    public static AdHolder createAdHolder(Activity context, ViewGroup parentView, int contentViewTemplate) {
        if (!SdkUtils.isActivityAlive(context)) {
            return null;
        }

        return TapsellPlusController.getInstance(context).createAdHolder(context, parentView, contentViewTemplate);
    }

    public static void showBannerAd(Activity activity, ViewGroup container, String zoneId, TapsellPlusBannerType bannerType, AdRequestCallback callback) {
        // check if activity is valid
        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        // The banner goes into container; bannerType selects one of the TapsellPlusBannerType
        // sizes.
        TapsellPlusController.getInstance(activity).requestBanner(activity, container, zoneId, bannerType, callback);
    }

    public static void requestNativeBanner(Activity activity, String zoneId, AdRequestCallback callback) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        TapsellPlusController.getInstance(activity).requestNativeBanner(activity, zoneId, callback);
    }

    /**
     * Null when the activity check fails; otherwise whatever the controller returns for adId.
     */
    public static TapsellPlusNativeBanner getNativeBannerObject(Activity activity, String adId) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return null;
        }

        return TapsellPlusController.getInstance(activity).getNativeBanner(activity, adId);
    }

    public static void nativeBannerAdClicked(Activity activity, String nativeBannerId, String clickLink) {

        if (!SdkUtils.isActivityAlive(activity)) {
            return;
        }

        // Forwards the banner id and clickLink; nothing is returned to the caller.
        TapsellPlusController.getInstance(activity).onNativeBannerClicked(activity, nativeBannerId, clickLink);
    }
}
