// Stand-in base for the outside ad networks' adapters (AdMob, AdColony, AppLovin, Chartboost,
// Facebook, UnityAds, Vungle): their SDKs are not served here, so each one answers that it has no ad.
package ir.tapsell.plus.adnetwork;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.ShowRequest;
import ir.tapsell.plus.TaskRunner;

public abstract class NoFillAdapter {

    protected void noFill(AdNetworkListener listener) {
        listener.onError(getClass().getSimpleName() + ": no ad available");
    }

    protected void noAd(ShowRequest request) {
        AdShowListener listener = request.listener;
        request.listener = null;
        if (listener != null)
            TaskRunner.runOnMainThread(() -> listener.onError(getClass().getSimpleName() + ": no ad available"));
    }
}
