// Stand-in for the Tapsell ad network's adapter: the Tapsell SDK and its ad server are not served
// here. A request is filled with an ad made from the zone and ad type it asked for (an empty zone id
// is an error); showing it plays no media: a rewarded video opens, rewards and closes, an
// interstitial opens and closes, and a native banner is bound through NativeManager into its holder.
package ir.tapsell.plus.adnetwork.tapsell;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.UUID;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.NativeManager;
import ir.tapsell.plus.PendingAdRequest;
import ir.tapsell.plus.ShowRequest;
import ir.tapsell.plus.TapsellPlusNativeBanner;
import ir.tapsell.plus.TaskRunner;
import ir.tapsell.plus.adnetwork.AdNetworkListener;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

public class TapsellAdLoader {
    private static TapsellAdLoader instance;
    private final HashMap<String, TapsellNativeBanner> ads = new HashMap<>();
    private final HashMap<String, String> lastAdOfZone = new HashMap<>();

    public static synchronized TapsellAdLoader getInstance(Application application) {
        if (instance == null)
            instance = new TapsellAdLoader();
        return instance;
    }

    /**
     * Empty here; in Tapsell Plus this initializes the Tapsell SDK.
     */
    public static void initialize(Application application) {
    }

    /**
     * Consent is dropped here; Tapsell Plus passes it on to the Tapsell SDK.
     */
    public static void setGdprConsent(boolean consent) {
    }

    public synchronized void requestAd(Activity activity, PendingAdRequest request, AdNetworkListener listener) {
        String zoneId = request.zone != null ? request.zone.getZoneId() : request.zoneId;
        if (zoneId == null || zoneId.isEmpty()) {
            listener.onError("zoneId is empty");
            return;
        }
        // Only text fields are filled: iconUrl and both image URLs stay null, where an ad from the
        // Tapsell server carries image links.
        TapsellNativeBanner ad = new TapsellNativeBanner();
        ad.adId = UUID.randomUUID().toString();
        ad.title = request.adType + " " + zoneId;
        ad.description = "Tapsell " + request.adType;
        ad.callToActionText = "OK";
        ads.put(ad.adId, ad);
        lastAdOfZone.put(zoneId, ad.adId);
        listener.onResponse(AdNetworkEnum.TAPSELL, zoneId, ad.adId);
    }

    private synchronized TapsellNativeBanner find(ShowRequest request, String zoneId) {
        String adId = request.tapsellAdId != null ? request.tapsellAdId : lastAdOfZone.get(zoneId);
        return adId == null ? null : ads.get(adId);
    }

    public void show(Activity activity, ShowRequest request, AdTypeEnum adType) {
        String zoneId = request.zone != null ? request.zone.getZoneId() : request.zoneId;
        TapsellNativeBanner ad = find(request, zoneId);
        AdShowListener listener = request.listener;
        if (ad == null || (adType == AdTypeEnum.NATIVE_BANNER && request.holder == null)) {
            request.listener = null;
            if (listener != null)
                TaskRunner.runOnMainThread(() -> listener.onError(ad == null ? "Ad is not ready" : "adHolder is null"));
            return;
        }
        if (adType == AdTypeEnum.NATIVE_BANNER) {
            NativeManager.showNativeAd(activity, request, zoneId, ad);
            return;
        }
        if (listener == null)
            return;
        TaskRunner.runOnMainThread(() -> {
            listener.onOpened();
            if (adType == AdTypeEnum.REWARDED_VIDEO)
                listener.onRewarded();
            listener.onClosed();
        });
    }

    public TapsellPlusNativeBanner getNativeBanner(ShowRequest request) {
        String zoneId = request.zone != null ? request.zone.getZoneId() : request.zoneId;
        TapsellNativeBanner ad = find(request, zoneId);
        if (ad == null)
            return new TapsellPlusNativeBanner(true, "Ad is not ready");
        return new TapsellPlusNativeBanner(zoneId, ad.adId, ad.title, ad.description, ad.iconUrl,
                ad.callToActionText, ad.portraitImageUrl, ad.landscapeImageUrl);
    }
}
