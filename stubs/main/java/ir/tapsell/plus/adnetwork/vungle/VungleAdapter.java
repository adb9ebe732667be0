// Stand-in for the Vungle ad network's adapter: its SDK is not served here, so it never has an ad.
package ir.tapsell.plus.adnetwork.vungle;

import android.app.Activity;
import android.app.Application;

import ir.tapsell.plus.PendingAdRequest;
import ir.tapsell.plus.ShowRequest;
import ir.tapsell.plus.adnetwork.AdNetworkListener;
import ir.tapsell.plus.adnetwork.NoFillAdapter;
import ir.tapsell.plus.model.AdTypeEnum;

public class VungleAdapter extends NoFillAdapter {
    private static VungleAdapter instance;

    public static synchronized VungleAdapter getInstance(Application application) {
        if (instance == null)
            instance = new VungleAdapter();
        return instance;
    }

    /**
     * Empty, as is setGdprConsent below; in Tapsell Plus these start the Vungle SDK and pass it
     * the consent.
     */
    public static void initialize(Application application) {
    }

    public static void setGdprConsent(boolean consent) {
    }

    public void requestAd(PendingAdRequest request, String zoneId, AdNetworkListener listener) {
        noFill(listener);
    }

    public void show(Activity activity, ShowRequest request, String zoneId, AdTypeEnum adType) {
        noAd(request);
    }
}
