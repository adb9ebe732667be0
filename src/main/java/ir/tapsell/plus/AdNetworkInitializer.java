/*
 * Sets up the SDK's ad networks once per process. The constructor initializes Tapsell with the
 * key, then applies any network list cached in preferences from an earlier run, then requests the
 * current list from the server. A server reply is saved to preferences and sets the user id, but
 * it only initializes networks when no cached list was loaded, so an updated list normally takes
 * effect on a later launch. Each network's ids go into DataProvider's adNetworksInfo before its
 * adapter is initialized.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;

import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.AdNetworkModel;
import ir.tapsell.plus.model.DefaultErrorModel;

import ir.tapsell.plus.api.ApiCallback;
import ir.tapsell.plus.api.ApiClient;
import ir.tapsell.plus.adnetwork.adcolony.AdColonyAdapter;
import ir.tapsell.plus.adnetwork.admob.AdMobAdapter;
import ir.tapsell.plus.adnetwork.applovin.AppLovinAdapter;
import ir.tapsell.plus.adnetwork.chartboost.ChartBoostAdapter;
import ir.tapsell.plus.adnetwork.facebook.FacebookAdapter;
import ir.tapsell.plus.adnetwork.tapsell.TapsellAdLoader;
import ir.tapsell.plus.adnetwork.unityads.UnityAdsAdapter;
import ir.tapsell.plus.adnetwork.vungle.VungleAdapter;

import okhttp3.Call;

public class AdNetworkInitializer {

    private static final String TAG_INIT_AD_NETWORKS = "InitAdNetworks";
    private static final String PREF_AD_NETWORK_CONFIG = "PREF_AD_NETWORK_CONFIG";

    private static AdNetworkInitializer instance;
    /**
     * List read from the preference cache. It stays null when nothing was cached or parsing
     * failed, and that null is what lets handleAdNetworkList initialize networks from the server
     * reply instead.
     */
    private AdNetworkListModel adNetworkList;
    /**
     * Only the Activity constructor sets this; while it is null, ChartBoost initialization is
     * skipped.
     */
    private Activity activity;
    private Application application;

    private AdNetworkInitializer(Activity activity, String tapsellKey) {
        application = activity.getApplication();
        this.activity = activity;
        initTapsell(tapsellKey);
        loadFromCache();
        fetchAdNetworks(tapsellKey);
    }

    private AdNetworkInitializer(Application application, String tapsellKey) {
        this.application = application;
        initTapsell(tapsellKey);
        loadFromCache();
        fetchAdNetworks(tapsellKey);
    }

    /**
     * Only the first call that creates the instance uses its key and context. Later calls, even
     * with a different key, get the existing instance unchanged.
     */
    public static AdNetworkInitializer getInstance(Activity activity, String tapsellKey) {
        if (instance == null)
            createInstance(activity, tapsellKey);
        return instance;
    }

    /**
     * Checked again under the class lock so that two threads which both saw null in getInstance
     * build only one instance.
     */
    private static synchronized void createInstance(Activity activity, String tapsellKey) {
        if (instance == null) {
            instance = new AdNetworkInitializer(activity, tapsellKey);
        }
    }

    /**
     * Builds an instance with no Activity, so ChartBoost is never initialized through this path.
     */
    public static AdNetworkInitializer getInstance(Application application, String tapsellKey) {
        if (instance == null)
            createInstance(application, tapsellKey);
        return instance;
    }

    private static synchronized void createInstance(Application application, String tapsellKey) {
        if (instance == null) {
            instance = new AdNetworkInitializer(application, tapsellKey);
        }
    }

    private void fetchAdNetworks(final String tapsellKey) {
        TapsellLogger.logDebug(false, TAG_INIT_AD_NETWORKS, "get ad networks");
        // Failures and error responses are ignored and nothing is retried; the cached list, if one
        // was loaded, stays in use.
        ApiClient.getAdNetworks(tapsellKey, new ApiCallback<AdNetworkListModel, DefaultErrorModel>() {
            @Override
            public void onFailure(Call call, Throwable e) {
                //dont care
            }

            @Override
            public void onSuccess(Call call, AdNetworkListModel data) {
                handleAdNetworkList(data);
            }

            @Override
            public void onError(Call call, DefaultErrorModel errorModel) {

            }
        });
    }

    private void saveConfig(AdNetworkListModel adNetworkListModel) {
        try {
            // Stored as JSON so that loadFromCache can rebuild the list on the next start;
            // serialization or storage errors are swallowed.
            PreferencesManager.getInstance().putString(PREF_AD_NETWORK_CONFIG, new Gson().toJson(adNetworkListModel));
        } catch (Exception e) {
        }
    }

    private void loadFromCache() {
        TapsellLogger.logDebug(false, TAG_INIT_AD_NETWORKS, "load from cache");
        String adNetworkListString = PreferencesManager.getInstance().getString(PREF_AD_NETWORK_CONFIG);
        // Gson gives null for a missing string, and malformed JSON throws into the empty catch.
        // Either way adNetworkList stays null and nothing is initialized here.
        try {
            adNetworkList = new Gson().fromJson(adNetworkListString, AdNetworkListModel.class);
        } catch (Exception e) {
        }
        if (adNetworkList != null)
            initAdNetworks(adNetworkList);
    }

    private void handleAdNetworkList(AdNetworkListModel model) {
        // A debug flag in the server reply turns on debug-level logging for the whole SDK.
        if (model.isDebugMode()) {
            TapsellPlusController.setLogLevel(Log.DEBUG);
        }
        saveConfig(model);
        DataProvider.getInstance().setUserId(model.getUserId());
        // When a cached list was already applied, networks are not initialized a second time; the
        // new list reaches them only through the cache on a later start.
        if (adNetworkList == null)
            initAdNetworks(model);
    }

    private void initAdNetworks(AdNetworkListModel adNetworkList) {
        TapsellLogger.logDebug(false, TAG_INIT_AD_NETWORKS, "on ad network response");
        // Entries are handled in list order, and an UNKNOWN entry is only logged as an error.
        for (AdNetworkModel adNet : adNetworkList.getAdNets()) {

            switch (adNet.getAdNetwork()) {

                case UNITY_ADS:
                    initUnityAds(adNet);
                    break;
                case AD_MOB:
                    initAdMob(adNet);
                    break;
                case APPLOVIN:
                    initAppLovin(adNet);
                    break;
                case CHART_BOOST:
                    initChartBoost(adNet);
                    break;
                case FACEBOOK:
                    initFacebook(adNet);
                    break;
                case UNKNOWN:
                    TapsellLogger.logError(TAG_INIT_AD_NETWORKS, "UNKNOWN AD Network");
                    break;
                case VUNGLE:
                    initVungle(adNet);
                    break;
                case AD_COLONY:
                    initAdColony(adNet);
            }
        }
    }

    /**
     * Runs before any cached or fetched list is applied, so Tapsell is initialized even if the
     * server never answers.
     */
    private void initTapsell(String tapsellKey) {
        TapsellLogger.logDebug(false, TAG_INIT_AD_NETWORKS, "init tapsell");
        DataProvider.getInstance().adNetworksInfo.tapsellId = tapsellKey;
        TapsellAdLoader.initialize(application);
    }

    private void initUnityAds(AdNetworkModel adNet) {
        TapsellLogger.logDebug(false, TAG_INIT_AD_NETWORKS, "init unity");
        DataProvider.getInstance().adNetworksInfo.unityAdId = adNet.getParams().getId();
        UnityAdsAdapter.initialize(application);
    }

    private void initAdMob(AdNetworkModel adNet) {
        TapsellLogger.logDebug(false, TAG_INIT_AD_NETWORKS, "init adMob");
        DataProvider.getInstance().adNetworksInfo.adMobId = adNet.getParams().getId();
        AdMobAdapter.initialize(application);
    }

    private void initAdColony(AdNetworkModel adNet) {
        TapsellLogger.logDebug(false, TAG_INIT_AD_NETWORKS, "init adColony");
        DataProvider.getInstance().adNetworksInfo.adColonyId = adNet.getParams().getId();
        AdColonyAdapter.initialize();
    }

    private void initAppLovin(AdNetworkModel adNet) {
        TapsellLogger.logDebug(false, TAG_INIT_AD_NETWORKS, "init applovin");
        DataProvider.getInstance().adNetworksInfo.appLovinId = adNet.getParams().getId();
        // AppLovin is given the application context rather than the Application object.
        AppLovinAdapter.initialize(application.getApplicationContext());
    }

    private void initChartBoost(AdNetworkModel adNet) {
        TapsellLogger.logDebug(false, TAG_INIT_AD_NETWORKS, "init chartBoost");
        DataProvider.getInstance().adNetworksInfo.chartBoostId = adNet.getParams().getId();
        // ChartBoost needs both an id and a signature from the params, and it needs an Activity
        // rather than the Application.
        DataProvider.getInstance().adNetworksInfo.chartBoostSig = adNet.getParams().getSignature();
        if (activity != null)
            ChartBoostAdapter.initialize(activity);
    }

    private void initVungle(AdNetworkModel adNet) {
        TapsellLogger.logDebug(false, TAG_INIT_AD_NETWORKS, "init vungle");
        DataProvider.getInstance().adNetworksInfo.vungleId = adNet.getParams().getId();
        VungleAdapter.initialize(application);
    }

    private void initFacebook(AdNetworkModel adNet) {
        TapsellLogger.logDebug(false, TAG_INIT_AD_NETWORKS, "init facebook");
        DataProvider.getInstance().adNetworksInfo.facebookId = adNet.getParams().getId();
        FacebookAdapter.initialize(application);
    }
}
