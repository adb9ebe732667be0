package ir.tapsell.plus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Apart from addFacebookTestDevice, setDebugMode and initialize, every call first checks w.a. On
 * failure it returns at once, without using the callback or listener.
 */
public class TapsellPlus implements NoProguard {

    public static void addFacebookTestDevice(String deviceId) {
        u.a(deviceId);
    }

    public static void setDebugMode(int logLevel) {
        u.a(logLevel);
    }

    public static void setGDPRConsent(Context context, boolean consent) {

        if (!w.a(context)) {
            return;
        }

        u.a(context, consent);
    }

    /**
     * The Activity overload goes through b and the Application overload through a.
     */
    public static void initialize(Activity app, String tapsellKey) {
        u.a(app).b(app, tapsellKey);
    }

    public static void initialize(Application app, String tapsellKey) {
        u.a(app).a(app, tapsellKey);
    }

    public static void requestInterstitial(Activity activity, String zoneId, AdRequestCallback callback) {

        if (!w.a(activity)) {
            return;
        }

        u.a(activity).a(activity, zoneId, callback);
    }

    public static void requestRewardedVideo(Activity activity, String zoneId, AdRequestCallback callback) {

        if (!w.a(activity)) {
            return;
        }

        u.a(activity).c(activity, zoneId, callback);
    }

    /**
     * @param holder might be null
     **/
    public static void showAd(Activity activity, AdHolder holder, boolean showDialog, String zoneId) {

        if (!w.a(activity)) {
            return;
        }

        // When not given, showDialog defaults to false, adId to "" and the listener to null.
        u.a(activity).a(activity, holder, showDialog, zoneId, "", null);
    }

    /**
     * @param holder might be null
     **/
    public static void showAd(Activity activity, AdHolder holder, boolean showDialog, String zoneId, AdShowListener listener) {

        if (!w.a(activity)) {
            return;
        }

        u.a(activity).a(activity, holder, showDialog, zoneId, "", listener);
    }

    public static void showAd(Activity activity, String zoneId) {

        if (!w.a(activity)) {
            return;
        }

        u.a(activity).a(activity, null, false, zoneId, "", null);
    }

    public static void showAd(Activity activity, String zoneId, AdShowListener listener) {

        if (!w.a(activity)) {
            return;
        }

        u.a(activity).a(activity, null, false, zoneId, "", listener);
    }

    /**
     * @param holder may be null
     **/
    public static void showAd(Activity activity, AdHolder holder, String zoneId) {

        if (!w.a(activity)) {
            return;
        }

        u.a(activity).a(activity, holder, false, zoneId, "", null);
    }

    /**
     * @param holder may be null
     **/
    public static void showAd(Activity activity, AdHolder holder, String zoneId, AdShowListener listener) {

        if (!w.a(activity)) {
            return;
        }

        u.a(activity).a(activity, holder, false, zoneId, "", listener);
    }

    /**
     * @param holder may be null
     **/
    public static void showAd(Activity activity, AdHolder holder, String zoneId, String adId) {

        if (!w.a(activity)) {
            return;
        }

        u.a(activity).a(activity, holder, false, zoneId, adId, null);
    }

    /**
     * @param holder may be null
     **/
    public static void showAd(Activity activity, AdHolder holder, String zoneId, String adId, AdShowListener listener) {

        if (!w.a(activity)) {
            return;
        }

        u.a(activity).a(activity, holder, false, zoneId, adId, listener);
    }

    public static AdHolder createAdHolder(Activity context, ViewGroup parentView, int contentViewTemplate) {
        if (!w.a(context)) {
            // Callers must handle null when the check fails.
            return null;
        }

        return u.a(context).a(context, parentView, contentViewTemplate);
    }

    public static void showBannerAd(Activity activity, ViewGroup container, String zoneId, TapsellPlusBannerType bannerType, AdRequestCallback callback) {
        // check if activity is valid
        if (!w.a(activity)) {
            return;
        }

        u.a(activity).a(activity, container, zoneId, bannerType, callback);
    }

    public static void requestNativeBanner(Activity activity, String zoneId, AdRequestCallback callback) {

        if (!w.a(activity)) {
            return;
        }

        u.a(activity).b(activity, zoneId, callback);
    }

    public static TapsellPlusNativeBanner getNativeBannerObject(Activity activity, String adId) {

        if (!w.a(activity)) {
            // Returns null when the check fails, so callers must check.
            return null;
        }

        return u.a(activity).a(activity, adId);
    }

    public static void nativeBannerAdClicked(Activity activity, String nativeBannerId, String clickLink) {

        if (!w.a(activity)) {
            return;
        }

        u.a(activity).a(activity, nativeBannerId, clickLink);
    }
}
