// Stand-in for the AdColony ad network's adapter: its SDK is not served here, so it never has an ad.
package ir.tapsell.plus.adnetwork.adcolony;

import android.app.Activity;

import ir.tapsell.plus.PendingAdRequest;
import ir.tapsell.plus.ShowRequest;
import ir.tapsell.plus.adnetwork.AdNetworkListener;
import ir.tapsell.plus.adnetwork.NoFillAdapter;
import ir.tapsell.plus.model.AdTypeEnum;

public class AdColonyAdapter extends NoFillAdapter {
    private static AdColonyAdapter instance;

    public static synchronized AdColonyAdapter getInstance() {
        if (instance == null)
            instance = new AdColonyAdapter();
        return instance;
    }

    /**
     * Empty in this stub; the Tapsell Plus adapter starts the AdColony SDK here.
     */
    public static void initialize() {
    }

    public void requestAd(Activity activity, PendingAdRequest request, String zoneId, AdNetworkListener listener) {
        noFill(listener);
    }

    public void show(Activity activity, ShowRequest request, String zoneId, AdTypeEnum adType) {
        noAd(request);
    }
}
