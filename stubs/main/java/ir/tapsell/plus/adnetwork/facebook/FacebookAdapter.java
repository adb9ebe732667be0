// Stand-in for the Facebook ad network's adapter: its SDK is not served here, so it never has an ad.
package ir.tapsell.plus.adnetwork.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ir.tapsell.plus.PendingAdRequest;
import ir.tapsell.plus.ShowRequest;
import ir.tapsell.plus.adnetwork.AdNetworkListener;
import ir.tapsell.plus.adnetwork.NoFillAdapter;
import ir.tapsell.plus.model.AdTypeEnum;

public class FacebookAdapter extends NoFillAdapter {
    private static FacebookAdapter instance;

    public static synchronized FacebookAdapter getInstance(Application application) {
        if (instance == null)
            instance = new FacebookAdapter();
        return instance;
    }

    /**
     * Empty, as is setGdprConsent below; in Tapsell Plus these start the Facebook SDK and pass it
     * the consent.
     */
    public static void initialize(Application application) {
    }

    public static void setGdprConsent(Context context, boolean consent) {
    }

    public static void setCustomData(String data) {
    }

    public void requestAd(Activity activity, PendingAdRequest request, String zoneId, AdNetworkListener listener) {
        noFill(listener);
    }

    public void show(ShowRequest request, String zoneId, AdTypeEnum adType) {
        noAd(request);
    }
}
