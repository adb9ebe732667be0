/*
 * Shows an already loaded ad for a zone and reports how the attempt ended. show and showWithAdId
 * are the entry points: show requires AdResponseManager to hold a response, then walks the zone's
 * waterfall list from WaterfallStore in order. findAvailableAdNetwork routes each list entry to a
 * per-network helper, which shows through that network's adapter singleton and reports the win to
 * ReportManager. TAPSELL and AD_MOB wins are also recorded in CacheManager under the request's
 * adId, and showWithAdId replays those records. Every ending goes through clearState, either
 * directly on success or through deliverError on failure, which also sends an error report and
 * calls the listener once on the main thread.
 */
package ir.tapsell.plus;

import android.app.Activity;

import ir.tapsell.plus.api.ApiClient;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.AvailableAds;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.adnetwork.adcolony.AdColonyAdapter;
import ir.tapsell.plus.adnetwork.admob.AdMobAdapter;
import ir.tapsell.plus.adnetwork.applovin.AppLovinAdapter;
import ir.tapsell.plus.adnetwork.chartboost.ChartBoostAdapter;
import ir.tapsell.plus.adnetwork.facebook.FacebookAdapter;
import ir.tapsell.plus.adnetwork.tapsell.TapsellAdLoader;
import ir.tapsell.plus.adnetwork.unityads.UnityAdsAdapter;
import ir.tapsell.plus.adnetwork.vungle.VungleAdapter;

import java.util.List;

public class ShowManager {
    /**
     * Synchronized and rechecks null, so concurrent first calls from getInstance create only one
     * instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            TapsellLogger.logDebug(false, "ShowManager", "make instance");
            instance = new ShowManager();
        }
    }

    private static ShowManager instance;

    public static ShowManager getInstance() {
        TapsellLogger.logDebug(false, "ShowManager", "get instance");
        if (instance == null)
            createInstance();
        return instance;
    }

    /**
     * Covers three cases. With no list for the zone it tries the TAPSELL entry directly. An empty
     * list is an error at once. Otherwise the entries are tried in order.
     */
    private void showWaterfall(Activity context, ShowRequest request) {
        TapsellLogger.logDebug(false, "ShowManager", "show waterFall");
        List<ZoneModel> zoneModelList = WaterfallStore.getInstance().getZoneList(request.zoneId);
        if (zoneModelList == null) {
            // no waterfall for this zone: fall back to tapsell
            if (!showTapsell(context, request, AdResponseManager.getInstance().getAvailableAds(request.zoneId))) {
                deliverError(request, "can't find ad network in new waterfall");
                return;
            }
            clearState(request);
            return;
        } else if (zoneModelList.size() == 0) {
            deliverError(request, "can't find ad network in new waterfall");
            return;
        } else {
            // The first helper that returns true ends the loop, so an earlier entry wins even when
            // later networks also loaded. For example, with [FACEBOOK, TAPSELL] and only TAPSELL
            // loaded, the first helper returns false and the second one shows.
            for (int i = 0; i < zoneModelList.size(); i++)
                if (findAvailableAdNetwork(context, request, zoneModelList.get(i))) {
                    clearState(request);
                    return;
                }
        }
        // Reached only when every entry in the list returned false.
        deliverError(request, "can't find ad network in new waterfall");
    }

    private boolean showChartBoost(Activity context, ShowRequest request, ZoneModel zoneModel, AvailableAds availableAds) {
        TapsellLogger.logDebug(false, "ShowManager", "show ChartBoost");
        // Every network helper follows the same rule. A non-null entry for its network in
        // availableAdNetwork means that network loaded an ad, so it shows, reports the win and
        // returns true; otherwise it returns false and does nothing. ChartBoostAdapter receives
        // the activity itself, while most other adapters receive its application.
        if (availableAds.availableAdNetwork.get(AdNetworkEnum.CHART_BOOST) != null) {
            ChartBoostAdapter.getInstance(context).show(context, request, zoneModel.getZoneId(), availableAds.adType);
            ReportManager.getInstance().onWin(request.zoneId, AdNetworkEnum.CHART_BOOST);
            return true;
        } else
            return false;
    }

    private boolean showFacebook(Activity context, ShowRequest request, ZoneModel zoneModel, AvailableAds availableAds) {
        TapsellLogger.logDebug(false, "ShowManager", "show Facebook");
        if (availableAds.availableAdNetwork.get(AdNetworkEnum.FACEBOOK) != null) {
            FacebookAdapter.getInstance(context.getApplication()).show(request, zoneModel.getZoneId(), availableAds.adType);
            ReportManager.getInstance().onWin(request.zoneId, AdNetworkEnum.FACEBOOK);
            return true;
        } else
            return false;

    }

    private boolean showUnityAds(Activity context, ShowRequest request, ZoneModel zoneModel, AvailableAds availableAds) {
        TapsellLogger.logDebug(false, "ShowManager", "show unityAds");
        if (availableAds.availableAdNetwork.get(AdNetworkEnum.UNITY_ADS) != null) {
            UnityAdsAdapter.getInstance(context.getApplication()).show(context, request, zoneModel.getZoneId(), availableAds.adType);
            ReportManager.getInstance().onWin(request.zoneId, AdNetworkEnum.UNITY_ADS);
            return true;
        } else
            return false;


    }

    private boolean showVungle(Activity context, ShowRequest request, ZoneModel zoneModel, AvailableAds availableAds) {
        TapsellLogger.logDebug(false, "ShowManager", "show Vungle");
        if (availableAds.availableAdNetwork.get(AdNetworkEnum.VUNGLE) != null) {
            VungleAdapter.getInstance(context.getApplication()).show(context, request, zoneModel.getZoneId(), availableAds.adType);
            ReportManager.getInstance().onWin(request.zoneId, AdNetworkEnum.VUNGLE);
            return true;
        } else
            return false;
    }

    /**
     * Checks availability first, so the waterfall is only walked when a response exists; otherwise
     * the request ends as "Ad is not ready".
     */
    public void show(Activity context, ShowRequest request) {
        TapsellLogger.logDebug(false, "ShowManager", "show");
        if (!AdResponseManager.getInstance().isAvailable(request.zoneId)) {
            deliverError(request, "Ad is not ready");
            return;
        }
        showWaterfall(context, request);
    }

    /**
     * Replays a winner recorded in CacheManager under adId. The cached path always shows as
     * NATIVE_BANNER and calls neither clearState nor ReportManager.onWin. If there is no cache
     * entry or no winner, it falls back to the normal show path.
     */
    public void showWithAdId(Activity context, ShowRequest request, String adId) {
        TapsellLogger.logDebug(false, "ShowManager", "show with adId");
        CacheObject cacheObject = CacheManager.getInstance().getCacheObject(adId);
        if (cacheObject != null && cacheObject.winner != null) {

            if (cacheObject.winner == AdNetworkEnum.TAPSELL) {
                TapsellLogger.logDebug(false, "ShowManager", "cacheObject is TAPSELL");
                request.tapsellAdId = cacheObject.tapsellAdId;
                TapsellAdLoader.getInstance(context.getApplication())
                        .show(context, request, AdTypeEnum.NATIVE_BANNER);
            } else if (cacheObject.winner == AdNetworkEnum.AD_MOB) {
                TapsellLogger.logDebug(false, "ShowManager", "cacheObject is AD_MOB");

                // The AdMob ad id travels in request.tapsellAdId, the same field the TAPSELL
                // branch fills, while the zone id comes from the cache.
                request.tapsellAdId = cacheObject.adMobAdId;
                AdMobAdapter.getInstance(context.getApplication())
                        .show(context, request, cacheObject.adMobZoneId, AdTypeEnum.NATIVE_BANNER);

            } else {
                // A recorded winner other than these two has no replay path here and is reported
                // as not ready.
                deliverError(request, "Ad is not ready");
            }

        } else {
            TapsellLogger.logDebug(false, "ShowManager", "cacheObject isn't available");
            show(context, request);
        }
    }

    private boolean showAdMob(Activity context, ShowRequest request, ZoneModel zoneModel, AvailableAds availableAds) {
        TapsellLogger.logDebug(false, "ShowManager", "show AdMob");
        if (availableAds.availableAdNetwork.get(AdNetworkEnum.AD_MOB) != null) {
            AdMobAdapter.getInstance(context.getApplication()).show(context, request, zoneModel.getZoneId(), availableAds.adType);
            ReportManager.getInstance().onWin(request.zoneId, AdNetworkEnum.AD_MOB);

            // This helper and showTapsell are the only ones in this class that call setWinner,
            // which is what allows showWithAdId to replay them.
            CacheManager.getInstance()
                    .setWinner(availableAds.adType, AdNetworkEnum.AD_MOB, request.adId);
            return true;
        } else
            return false;
    }

    private boolean showAppLovin(Activity context, ShowRequest request, ZoneModel zoneModel, AvailableAds availableAds) {
        TapsellLogger.logDebug(false, "ShowManager", "show AppLovin");
        if (availableAds.availableAdNetwork.get(AdNetworkEnum.APPLOVIN) != null) {
            AppLovinAdapter.getInstance(context.getApplication()).show(context, request, zoneModel.getZoneId(), availableAds.adType);
            ReportManager.getInstance().onWin(request.zoneId, AdNetworkEnum.APPLOVIN);
            return true;
        } else
            return false;
    }

    /**
     * Runs synchronously and considers only the TAPSELL entry, without walking the waterfall. On
     * failure it calls deliverError and also returns a TapsellPlusNativeBanner built with true and
     * the same message, so a caller without a listener still learns why.
     */
    public TapsellPlusNativeBanner getNativeObject(Activity context, ShowRequest request) {
        TapsellLogger.logDebug(false, "ShowManager", "get native object");
        if (!AdResponseManager.getInstance().isAvailable(request.zoneId)) {
            deliverError(request, "Ad is not ready");
            return new TapsellPlusNativeBanner(true, "Ad is not ready");
        }
        AvailableAds availableAds = AdResponseManager.getInstance().getAvailableAds(request.zoneId);
        if (availableAds.availableAdNetwork.get(AdNetworkEnum.TAPSELL) != null) {
            TapsellPlusNativeBanner tapsellNativeBanner = TapsellAdLoader.getInstance(context.getApplication()).getNativeBanner(request);
            ReportManager.getInstance().onWin(request.zoneId, AdNetworkEnum.TAPSELL);
            clearState(request);
            return tapsellNativeBanner;
        } else {
            deliverError(request, "can't find ad network in new waterfall");
            return new TapsellPlusNativeBanner(true, "can't find ad network in new waterfall");
        }
    }

    private boolean findAvailableAdNetwork(Activity context, ShowRequest request, ZoneModel zoneModel) {
        TapsellLogger.logDebug(false, "ShowManager", "find available ad network");
        AvailableAds availableAds = AdResponseManager.getInstance().getAvailableAds(request.zoneId);

        switch (zoneModel.getName()) {
            case TAPSELL:
                // showTapsell takes no ZoneModel, so the zone entry reaches the loader through
                // request.zone.
                request.zone = zoneModel;
                return showTapsell(context, request, availableAds);
            case FACEBOOK:
                return showFacebook(context, request, zoneModel, availableAds);
            case UNITY_ADS:
                return showUnityAds(context, request, zoneModel, availableAds);
            case VUNGLE:
                return showVungle(context, request, zoneModel, availableAds);
            case AD_MOB:
                return showAdMob(context, request, zoneModel, availableAds);
            case APPLOVIN:
                return showAppLovin(context, request, zoneModel, availableAds);
            case CHART_BOOST:
                return showChartBoost(context, request, zoneModel, availableAds);
            case AD_COLONY:
                return showAdColony(context, request, zoneModel, availableAds);
            // UNKNOWN only logs and falls through to false, as does any value with no case here,
            // so the waterfall loop moves on to the next entry.
            case UNKNOWN:
                TapsellLogger.logError("ShowManager", "UNKNOWN AD Network");
        }
        return false;
    }

    private boolean showTapsell(Activity context, ShowRequest request, AvailableAds availableAds) {
        TapsellLogger.logDebug(false, "ShowManager", "show tapsell");
        if (availableAds.availableAdNetwork.get(AdNetworkEnum.TAPSELL) != null) {
            TapsellAdLoader.getInstance(context.getApplication())
                    .show(context, request, availableAds.adType);
            ReportManager.getInstance().onWin(request.zoneId, AdNetworkEnum.TAPSELL);

            CacheManager.getInstance().setWinner(availableAds.adType, AdNetworkEnum.TAPSELL, request.adId);

            return true;
        } else
            return false;
    }

    private boolean showAdColony(Activity context, ShowRequest request, ZoneModel zoneModel, AvailableAds availableAds) {
        TapsellLogger.logDebug(false, "ShowManager", "show AdColony");
        if (availableAds.availableAdNetwork.get(AdNetworkEnum.AD_COLONY) != null) {
            AdColonyAdapter.getInstance().show(context, request, zoneModel.getZoneId(), availableAds.adType);
            ReportManager.getInstance().onWin(request.zoneId, AdNetworkEnum.AD_COLONY);
            return true;
        } else
            return false;
    }

    /**
     * The state is cleared before reporting. The listener is copied to a local variable before
     * posting, so the lambda still holds it after request.listener is nulled. Nulling it means a
     * second deliverError on the same request sends no second callback.
     */
    private void deliverError(ShowRequest request, String error) {
        TapsellLogger.logDebug(false, "ShowManager", "deliver error " + error);
        clearState(request);

        ApiClient.sendErrorReport(null, error, "PLUS_SHOW_ERROR");
        if (request.listener != null) {
            AdShowListener listener = request.listener;
            TaskRunner.runOnMainThread(() -> listener.onError(error));
            request.listener = null;
        }
    }

    /**
     * Used after a successful show and inside deliverError. Marking the zone finished means
     * StateManager.newRequest no longer answers IN_REQUEST for it.
     */
    private void clearState(ShowRequest request) {
        TapsellLogger.logDebug(false, "ShowManager", "clear state");
        AdResponseManager.getInstance().clear(request.zoneId);
        StateManager.getInstance().setFinished(request.zoneId);

    }


}
