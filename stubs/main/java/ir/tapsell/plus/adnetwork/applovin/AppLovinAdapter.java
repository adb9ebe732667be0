// Stand-in for the AppLovin ad network's adapter: its SDK is not served here, so it never has an ad.
package ir.tapsell.plus.adnetwork.applovin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ir.tapsell.plus.PendingAdRequest;
import ir.tapsell.plus.ShowRequest;
import ir.tapsell.plus.adnetwork.AdNetworkListener;
import ir.tapsell.plus.adnetwork.NoFillAdapter;
import ir.tapsell.plus.model.AdTypeEnum;

public class AppLovinAdapter extends NoFillAdapter {
    private static AppLovinAdapter instance;

    public static synchronized AppLovinAdapter getInstance(Application application) {
        if (instance == null)
            instance = new AppLovinAdapter();
        return instance;
    }

    /**
     * Empty, as is setGdprConsent below; in Tapsell Plus these start the AppLovin SDK and pass it
     * the consent.
     */
    public static void initialize(Context context) {
    }

    public static void setGdprConsent(Context context, boolean consent) {
    }

    public void requestAd(Activity activity, PendingAdRequest request, String zoneId, AdNetworkListener listener) {
        noFill(listener);
    }

    public void show(Activity activity, ShowRequest request, String zoneId, AdTypeEnum adType) {
        noAd(request);
    }
}
