// Stand-in for the Unity Ads ad network's adapter: its SDK is not served here, so it never has an ad.
package ir.tapsell.plus.adnetwork.unityads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ir.tapsell.plus.PendingAdRequest;
import ir.tapsell.plus.ShowRequest;
import ir.tapsell.plus.adnetwork.AdNetworkListener;
import ir.tapsell.plus.adnetwork.NoFillAdapter;
import ir.tapsell.plus.model.AdTypeEnum;

public class UnityAdsAdapter extends NoFillAdapter {
    private static UnityAdsAdapter instance;

    public static synchronized UnityAdsAdapter getInstance(Application application) {
        if (instance == null)
            instance = new UnityAdsAdapter();
        return instance;
    }

    /**
     * Empty, as is setGdprConsent below; in Tapsell Plus these start the Unity Ads SDK and pass it
     * the consent.
     */
    public static void initialize(Application application) {
    }

    public static void setGdprConsent(Context context, boolean consent) {
    }

    public void requestAd(PendingAdRequest request, String zoneId, AdNetworkListener listener) {
        noFill(listener);
    }

    public void show(Activity activity, ShowRequest request, String zoneId, AdTypeEnum adType) {
        noAd(request);
    }
}
