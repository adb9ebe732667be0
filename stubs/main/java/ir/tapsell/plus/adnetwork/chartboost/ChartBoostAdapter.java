// Stand-in for the Chartboost ad network's adapter: its SDK is not served here, so it never has an ad.
package ir.tapsell.plus.adnetwork.chartboost;

import android.app.Activity;
import android.content.Context;

import ir.tapsell.plus.PendingAdRequest;
import ir.tapsell.plus.ShowRequest;
import ir.tapsell.plus.adnetwork.AdNetworkListener;
import ir.tapsell.plus.adnetwork.NoFillAdapter;
import ir.tapsell.plus.model.AdTypeEnum;

public class ChartBoostAdapter extends NoFillAdapter {
    private static ChartBoostAdapter instance;

    public static synchronized ChartBoostAdapter getInstance(Activity activity) {
        if (instance == null)
            instance = new ChartBoostAdapter();
        return instance;
    }

    /**
     * Empty, as is setGdprConsent below; in Tapsell Plus these start the Chartboost SDK and pass
     * it the consent.
     */
    public static void initialize(Activity activity) {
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
