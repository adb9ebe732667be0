/*
 * Drives one ad request per zone through a list of ad networks and reports one outcome to the
 * caller's callback. requestAd asks StateManager whether a ready ad can be handed over at once or
 * whether a new run must start. A run clears the zone's stored responses, stamps the start time
 * and arms a timeout. Depending on the mode WaterfallStore reports, it then fails, asks Tapsell
 * alone, or walks the zone's network list one step per tick. Each adapter reports back through
 * onAdNetworkError, which ends the run once the error count reaches the list size, or through
 * onAdNetworkResponse, which caches the ad and schedules delivery; both ignore a zone marked
 * finished, and the timeout fails the run only while the zone is neither finished nor delivered.
 */
package ir.tapsell.plus;

import android.app.Activity;

import ir.tapsell.plus.adnetwork.AdNetworkListener;
import ir.tapsell.plus.adnetwork.adcolony.AdColonyAdapter;
import ir.tapsell.plus.adnetwork.admob.AdMobAdapter;
import ir.tapsell.plus.adnetwork.applovin.AppLovinAdapter;
import ir.tapsell.plus.adnetwork.chartboost.ChartBoostAdapter;
import ir.tapsell.plus.adnetwork.facebook.FacebookAdapter;
import ir.tapsell.plus.adnetwork.tapsell.TapsellAdLoader;
import ir.tapsell.plus.adnetwork.unityads.UnityAdsAdapter;
import ir.tapsell.plus.adnetwork.vungle.VungleAdapter;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;

import java.util.List;

public class WaterfallManager {
    private static WaterfallManager instance = null;

    /**
     * Re-checks the field under the class lock so that two threads that both saw null in
     * getInstance still create only one manager.
     */
    private static synchronized void initInstance() {
        if (instance == null) {
            TapsellLogger.logDebug("WaterfallManager", "make instance");
            instance = new WaterfallManager();
        }
    }

    public static WaterfallManager getInstance() {
        TapsellLogger.logDebug("WaterfallManager", "get instance");
        if (instance == null)
            initInstance();
        return instance;
    }

    /**
     * This timestamp is the reference for scheduleDelivery: a response's age is measured from here
     * against the primary gap time.
     */
    private void recordRequestStart(PendingAdRequest pendingAdRequest) {
        long timestamp = System.currentTimeMillis();
        TapsellLogger.logDebug("WaterfallManager", "start request " + timestamp);
        pendingAdRequest.timestamp = timestamp;
    }

    /**
     * Armed once per run, not per tick. The delay comes from WaterfallStore.getTimeout, which
     * reads only the in-memory map, so a zone whose model is not yet in memory waits 10000 ms.
     */
    private void startTimeoutTimer(final PendingAdRequest pendingAdRequest) {
        TapsellLogger.logDebug("WaterfallManager", "start timeout timer");
        TaskRunner.schedule(() -> {
            onTimeout(pendingAdRequest);
        }, WaterfallStore.getInstance().getTimeout(pendingAdRequest.zoneId));
    }

    /**
     * The timer fires even after a success; checkTimeout decides whether it still matters.
     */
    private void onTimeout(PendingAdRequest pendingAdRequest) {
        checkTimeout(pendingAdRequest);
    }

    private void runWaterfall(final Activity activity, final PendingAdRequest pendingAdRequest) {
        TapsellLogger.logDebug("WaterfallManager", "run waterFall");
        // Clearing comes before the start time and the timeout, so every network asked below
        // reports into an empty record for this zone.
        AdResponseManager.getInstance().clear(pendingAdRequest.zoneId);
        recordRequestStart(pendingAdRequest);
        startTimeoutTimer(pendingAdRequest);
        // getWaterfallMode also starts a refresh of the zone's model, but the mode chosen here
        // comes from the model already held.
        switch (WaterfallStore.getInstance().getWaterfallMode(pendingAdRequest.zoneId)) {
            case NONE:
                // A zone with an empty list has no network to try, so the run fails at once;
                // deliverError marks it finished, so the later timeout does nothing.
                deliverError(pendingAdRequest, "No ad available");
                break;
            case WATERFALL:
                processWaterfallTick(activity, pendingAdRequest);
                break;
            case TAPSELL:
                // With no model for the zone, only Tapsell is asked; getZoneList then returns
                // null, so its first error ends the run.
                requestTapsell(activity, pendingAdRequest);
                break;
        }
    }

    public void requestAd(final Activity activity, final PendingAdRequest pendingAdRequest) {
        TapsellLogger.logDebug("WaterfallManager", "request");
        // Only IS_READY and SEND_REQUEST act; for any other state the call returns without using
        // the callback.
        RequestStateEnum state = StateManager.getInstance().newRequest(pendingAdRequest.zoneId);
        switch (state) {
            case IS_READY:
                // A ready ad is handed over with the tag already on the pending request, and no
                // network is asked.
                deliverResponse(pendingAdRequest);
                break;
            case SEND_REQUEST:
                runWaterfall(activity, pendingAdRequest);
                break;
        }
    }

    /**
     * Each tick asks the network at the zone's current step and advances the step counter. Unless
     * that entry was the last, the next tick is then scheduled after its gap time, whether or not
     * the network has answered yet.
     */
    private void processWaterfallTick(Activity activity, PendingAdRequest pendingAdRequest) {
        TapsellLogger.logDebug("WaterfallManager", "waterFall tick");
        // The step is read before incrementStep, so zoneIndex is this tick's entry, and
        // hasNextStep tells whether a later entry remains.
        int zoneIndex = StateManager.getInstance().getStep(pendingAdRequest.zoneId);
        boolean hasNextStep = StateManager.getInstance().incrementStep(pendingAdRequest.zoneId);
        ZoneModel zoneModel = WaterfallStore.getInstance().getZoneModel(pendingAdRequest.zoneId, zoneIndex);
        // A missing model or an empty list sends the request to Tapsell instead and schedules no
        // gap timer, so this tick ends the chain.
        if (zoneModel == null) {
            requestTapsell(activity, pendingAdRequest);
            TapsellLogger.logError("WaterfallManager", "zone Model is null");
            return;
        }
        switch (zoneModel.getName()) {
            case UNITY_ADS:
                requestUnityAds(activity, pendingAdRequest, zoneModel.getZoneId());
                break;
            case AD_MOB:
                requestAdMob(activity, pendingAdRequest, zoneModel.getZoneId());
                break;
            case APPLOVIN:
                requestAppLovin(activity, pendingAdRequest, zoneModel.getZoneId());
                break;
            case VUNGLE:
                requestVungle(activity, pendingAdRequest, zoneModel.getZoneId());
                break;
            case TAPSELL:
                // Only this branch stores the entry on the request; the null-model fallback above
                // calls requestTapsell without setting zone.
                pendingAdRequest.zone = zoneModel;
                requestTapsell(activity, pendingAdRequest);
                break;
            case AD_COLONY:
                requestAdColony(activity, pendingAdRequest, zoneModel.getZoneId());
                break;
            case CHART_BOOST:
                requestChartBoost(activity, pendingAdRequest, zoneModel.getZoneId());
                break;
            case FACEBOOK:
                requestFacebook(activity, pendingAdRequest, zoneModel.getZoneId());
                break;
            // An unknown entry requests nothing and adds nothing to the error count; the next
            // tick, if any, still follows.
            case UNKNOWN:
                TapsellLogger.logError("WaterfallManager", "UNKNOWN AD Network");
                break;
        }
        if (hasNextStep)
            startTimer(activity, pendingAdRequest, zoneModel.getGapTime());
    }

    private void retryCheckTtl(Activity activity, PendingAdRequest pendingAdRequest) {
        checkTtl(activity, pendingAdRequest);
    }

    /**
     * Example: with 3 listed networks, the third counted error ends the run. With no list the
     * limit is 0, so the first error ends it. Errors that arrive after the zone is finished are
     * not counted.
     */
    private void onAdNetworkError(PendingAdRequest pendingAdRequest, String errorMessage) {
        TapsellLogger.logError("WaterfallManager", "ad network error " + errorMessage);
        if (StateManager.getInstance().isFinished(pendingAdRequest.zoneId)) {
            TapsellLogger.logDebug("WaterfallManager", "request expired");
            return;
        }
        int errorCount = AdResponseManager.getInstance().incrementErrorCount(pendingAdRequest.zoneId);
        List<ZoneModel> list = WaterfallStore.getInstance().getZoneList(pendingAdRequest.zoneId);
        if (errorCount >= ((list != null) ? list.size() : 0))
            deliverError(pendingAdRequest, "All ad networks returned the error");
    }

    private void deliverResponseNow(PendingAdRequest pendingAdRequest) {
        deliverResponse(pendingAdRequest);
    }

    private void onAdNetworkResponse(PendingAdRequest pendingAdRequest, AdNetworkEnum adNetwork, String zoneId, String adId) {
        TapsellLogger.logDebug("WaterfallManager", "ad network response");
        // Standard banners skip caching and the primary-gap wait. They are delivered and the zone
        // marked finished at once, before the finished check below is reached.
        if (pendingAdRequest.adType == AdTypeEnum.STANDARD_BANNER) {
            deliverResponse(pendingAdRequest);
            clearState(pendingAdRequest);
            return;
        }
        if (StateManager.getInstance().isFinished(pendingAdRequest.zoneId)) {
            TapsellLogger.logDebug("WaterfallManager", "request expired");
            return;
        }
        AdResponseManager.getInstance().putAdNetwork(pendingAdRequest.zoneId, pendingAdRequest.adType, adNetwork);
        // The tag returned by CacheManager is what the caller receives later through
        // deliverResponse.
        pendingAdRequest.tag = CacheManager.getInstance().cacheAd(pendingAdRequest.adType, adNetwork, zoneId, adId);
        scheduleDelivery(pendingAdRequest, adNetwork);
    }

    // Delivers at once for the primary network or after its gap time; otherwise waits for the rest of the gap
    private void scheduleDelivery(final PendingAdRequest pendingAdRequest, AdNetworkEnum adNetwork) {
        final WaterfallModel waterfallModel = WaterfallStore.getInstance().getWaterfall(pendingAdRequest.zoneId);
        // getWaterfall reads only the in-memory map, so a zone in Tapsell mode, or one whose model
        // was never held in memory, delivers at once.
        if (waterfallModel == null) {
            deliverResponse(pendingAdRequest);
            return;
        }
        // With an empty list, nothing is delivered here.
        if (waterfallModel.getWaterfall().size() == 0) {
            return;
        }
        if (waterfallModel.getWaterfall().get(0).getName() == adNetwork) {
            deliverResponse(pendingAdRequest);
            return;
        }
        // Example: with a primary gap of 3000 ms, a response 1200 ms after the start is delivered
        // 1800 ms later, and one at 3500 ms is delivered now. At exactly 3000 ms the strict >
        // schedules delivery with zero delay.
        long age = System.currentTimeMillis() - pendingAdRequest.timestamp;
        if (age > waterfallModel.getPrimaryGapTime()) {
            deliverResponse(pendingAdRequest);
            return;
        }
        // Each non-primary response schedules its own delivery; deliverResponse nulls the callback
        // after the first call, so later ones only set the delivered flag again.
        TaskRunner.schedule(new Runnable() {
            @Override
            public void run() {
                deliverResponseNow(pendingAdRequest);
            }
        }, waterfallModel.getPrimaryGapTime() - age);
    }

    private void deliverResponse(PendingAdRequest pendingAdRequest) {
        TapsellLogger.logDebug("WaterfallManager", "deliver response");
        // Setting delivered is what stops checkTimeout from reporting a timeout for this zone.
        StateManager.getInstance().setDelivered(pendingAdRequest.zoneId);
        // The callback is copied to a local before the field is nulled, because the main-thread
        // task runs later and must still see it.
        AdRequestCallback callback = pendingAdRequest.callback;
        if (callback != null) TaskRunner.runOnMainThread(() -> callback.response(pendingAdRequest.tag));
        pendingAdRequest.callback = null;
    }

    /**
     * Marking the zone finished makes onAdNetworkError, onAdNetworkResponse and checkTimeout
     * ignore later events for it.
     */
    private void clearState(PendingAdRequest pendingAdRequest) {
        TapsellLogger.logDebug("WaterfallManager", "clear state");
        AdResponseManager.getInstance().clear(pendingAdRequest.zoneId);
        StateManager.getInstance().setFinished(pendingAdRequest.zoneId);
    }

    /**
     * Runs when a gap timer expires. Once an ad for the zone is available, or the zone has left
     * the requesting state, the chain of ticks stops here.
     */
    private void checkTtl(Activity activity, final PendingAdRequest pendingAdRequest) {
        TapsellLogger.logDebug("WaterfallManager", "check Ttl");
        if (AdResponseManager.getInstance().isAvailable(pendingAdRequest.zoneId)) return;
        boolean isRequesting = StateManager.getInstance().isRequesting(pendingAdRequest.zoneId);
        if (isRequesting) {
            processWaterfallTick(activity, pendingAdRequest);
        }
    }

    /**
     * Tapsell's listener, like AdMob's, forwards the three-argument response with its zone and ad
     * ids, which are passed on to CacheManager. Listeners that use the one-argument form pass
     * empty ids.
     */
    private void requestTapsell(Activity activity, final PendingAdRequest pendingAdRequest) {
        TapsellLogger.logDebug("WaterfallManager", "tapsell request");
        TapsellAdLoader.getInstance(activity.getApplication()).requestAd(activity, pendingAdRequest, new AdNetworkListener() {
            @Override
            public void onError(String s) {
                onAdNetworkError(pendingAdRequest, s);
            }

            @Override
            public void onResponse(AdNetworkEnum adNetwork, String zoneId, String adId) {
                onAdNetworkResponse(pendingAdRequest, adNetwork, zoneId, adId);
            }

            @Override
            public void onResponse(AdNetworkEnum adNetwork) {
                onAdNetworkResponse(pendingAdRequest, adNetwork, "", "");
            }
        });
    }

    private void requestVungle(Activity activity, final PendingAdRequest pendingAdRequest, String zoneId) {
        TapsellLogger.logDebug("WaterfallManager", "vungle request");
        VungleAdapter.getInstance(activity.getApplication()).requestAd(pendingAdRequest, zoneId, new AdNetworkListener() {
            @Override
            public void onError(String s) {
                onAdNetworkError(pendingAdRequest, s);
            }

            @Override
            public void onResponse(AdNetworkEnum adNetwork) {
                onAdNetworkResponse(pendingAdRequest, adNetwork, "", "");
            }
        });
    }

    private void requestAppLovin(Activity activity, final PendingAdRequest pendingAdRequest, String zoneId) {
        TapsellLogger.logDebug("WaterfallManager", "applovin request");
        AppLovinAdapter.getInstance(activity.getApplication()).requestAd(activity, pendingAdRequest, zoneId, new AdNetworkListener() {
            @Override
            public void onError(String s) {
                onAdNetworkError(pendingAdRequest, s);
            }

            @Override
            public void onResponse(AdNetworkEnum adNetwork) {
                onAdNetworkResponse(pendingAdRequest, adNetwork, "", "");
            }
        });
    }

    private void requestAdMob(Activity activity, final PendingAdRequest pendingAdRequest, String zoneId) {
        TapsellLogger.logDebug("WaterfallManager", "adMob request");
        AdMobAdapter.getInstance(activity.getApplication()).requestAd(activity, pendingAdRequest, zoneId, new AdNetworkListener() {
            @Override
            public void onError(String s) {
                onAdNetworkError(pendingAdRequest, s);
            }

            @Override
            public void onResponse(AdNetworkEnum adNetwork, String zoneId, String adId) {
                onAdNetworkResponse(pendingAdRequest, adNetwork, zoneId, adId);
            }

            @Override
            public void onResponse(AdNetworkEnum adNetwork) {
                onAdNetworkResponse(pendingAdRequest, adNetwork, "", "");
            }
        });
    }

    private void requestFacebook(Activity activity, final PendingAdRequest pendingAdRequest, String zoneId) {
        TapsellLogger.logDebug("WaterfallManager", "facebook request");
        FacebookAdapter.getInstance(activity.getApplication()).requestAd(activity, pendingAdRequest, zoneId, new AdNetworkListener() {
            @Override
            public void onError(String s) {
                onAdNetworkError(pendingAdRequest, s);
            }

            @Override
            public void onResponse(AdNetworkEnum adNetwork) {
                onAdNetworkResponse(pendingAdRequest, adNetwork, "", "");
            }
        });
    }

    private void requestAdColony(Activity activity, final PendingAdRequest pendingAdRequest, String zoneId) {
        TapsellLogger.logDebug("WaterfallManager", "adcolony request");
        AdColonyAdapter.getInstance().requestAd(activity, pendingAdRequest, zoneId, new AdNetworkListener() {
            @Override
            public void onError(String s) {
                onAdNetworkError(pendingAdRequest, s);
            }

            @Override
            public void onResponse(AdNetworkEnum adNetwork) {
                onAdNetworkResponse(pendingAdRequest, adNetwork, "", "");
            }
        });
    }

    private void requestChartBoost(Activity activity, final PendingAdRequest pendingAdRequest, String zoneId) {
        TapsellLogger.logDebug("WaterfallManager", "chartBoost request");
        // ChartBoost's adapter is obtained from the activity itself, while most other adapters
        // here use the application.
        ChartBoostAdapter.getInstance(activity).requestAd(pendingAdRequest, zoneId, new AdNetworkListener() {
            @Override
            public void onError(String s) {
                onAdNetworkError(pendingAdRequest, s);
            }

            @Override
            public void onResponse(AdNetworkEnum adNetwork) {
                onAdNetworkResponse(pendingAdRequest, adNetwork, "", "");
            }
        });
    }

    private void requestUnityAds(Activity activity, final PendingAdRequest pendingAdRequest, String zoneId) {
        TapsellLogger.logDebug("WaterfallManager", "unityAds request");
        UnityAdsAdapter.getInstance(activity.getApplication()).requestAd(pendingAdRequest, zoneId, new AdNetworkListener() {
            @Override
            public void onError(String s) {
                onAdNetworkError(pendingAdRequest, s);
            }

            @Override
            public void onResponse(AdNetworkEnum adNetwork) {
                onAdNetworkResponse(pendingAdRequest, adNetwork, "", "");
            }
        });
    }

    /**
     * Clearing runs before the report and the callback, so the zone is already finished when the
     * caller hears of the error. A request whose callback was already used still gets the report
     * but no second call.
     */
    private void deliverError(PendingAdRequest pendingAdRequest, String errorMessage) {
        TapsellLogger.logDebug("WaterfallManager", "deliver error " + errorMessage);
        clearState(pendingAdRequest);
        ReportManager.getInstance().onFailedToLoad(pendingAdRequest.zoneId, errorMessage);
        AdRequestCallback callback = pendingAdRequest.callback;
        if (callback != null) {
            TaskRunner.runOnMainThread(() -> callback.error(errorMessage));
            pendingAdRequest.callback = null;
        }
    }

    /**
     * A delivered response or an ended run suppresses the timeout error; otherwise the caller gets
     * "Time out", even if networks are still pending.
     */
    private void checkTimeout(PendingAdRequest pendingAdRequest) {
        if (!StateManager.getInstance().isFinished(pendingAdRequest.zoneId) && !StateManager.getInstance().isDelivered(pendingAdRequest.zoneId))
            deliverError(pendingAdRequest, "Time out");
    }

    /**
     * The activity captured here is reused for the next tick's network requests.
     */
    private void startTimer(final Activity activity, final PendingAdRequest pendingAdRequest, long gapTime) {
        TapsellLogger.logDebug("WaterfallManager", "start timer");

        TaskRunner.schedule(new Runnable() {
            @Override
            public void run() {
                retryCheckTtl(activity, pendingAdRequest);
            }
        }, gapTime);
    }
}
