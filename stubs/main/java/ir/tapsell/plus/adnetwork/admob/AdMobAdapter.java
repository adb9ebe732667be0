// Stand-in for the AdMob ad network's adapter: its SDK is not served here, so it never has an ad.
package ir.tapsell.plus.adnetwork.admob;

import android.app.Activity;
import android.app.Application;

import ir.tapsell.plus.PendingAdRequest;
import ir.tapsell.plus.ShowRequest;
import ir.tapsell.plus.adnetwork.AdNetworkListener;
import ir.tapsell.plus.adnetwork.NoFillAdapter;
import ir.tapsell.plus.model.AdTypeEnum;

public class AdMobAdapter extends NoFillAdapter {
    private static AdMobAdapter instance;

    public static synchronized AdMobAdapter getInstance(Application application) {
        if (instance == null)
            instance = new AdMobAdapter();
        return instance;
    }

    /**
     * Empty in this stub; the Tapsell Plus adapter starts the AdMob SDK here.
     */
    public static void initialize(Application application) {
    }

    public void requestAd(Activity activity, PendingAdRequest request, String zoneId, AdNetworkListener listener) {
        noFill(listener);
    }

    public void show(Activity activity, ShowRequest request, String zoneId, AdTypeEnum adType) {
        noAd(request);
    }
}
