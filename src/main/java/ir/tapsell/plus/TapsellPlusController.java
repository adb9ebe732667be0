/*
 * Entry point that moves each public ad call onto TaskRunner's single background thread. Ad
 * requests become a PendingAdRequest that passes GdprManager.checkConsent before reaching
 * WaterfallManager.requestAd. Show calls become a ShowRequest for ShowManager. The singleton is
 * created lazily from either an Activity or an Application; both paths install a crash-reporting
 * default exception handler and initialize PreferencesManager and DataProvider with the
 * application context. createAdHolder and getNativeBanner run on the caller's thread instead.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import ir.tapsell.plus.api.ApiClient;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.adnetwork.facebook.FacebookAdapter;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;

public class TapsellPlusController {
    private static TapsellPlusController instance;

    /**
     * Unlike the Application constructor, this one does not start initialization, even when an
     * appId is already known.
     */
    public TapsellPlusController(Activity context) {
        setExceptionHandler(context.getApplication());
        PreferencesManager.getInstance().init(context.getApplicationContext());
        DataProvider.getInstance().init(context.getApplicationContext());
    }

    public TapsellPlusController(Application context) {
        setExceptionHandler(context);
        PreferencesManager.getInstance().init(context.getApplicationContext());
        DataProvider.getInstance().init(context.getApplicationContext());
        // An appId already held by DataProvider, as stored by initializeNow, starts initialization
        // without an explicit initialize call.
        String appId = DataProvider.getInstance().getAppId();
        if (appId != null && !appId.isEmpty())
            initialize(context, appId);
    }

    /**
     * The context matters only on first creation; later calls return the existing instance and
     * ignore the argument.
     */
    public static TapsellPlusController getInstance(Activity context) {
        if (instance == null) createInstance(context);
        return instance;
    }

    public static TapsellPlusController getInstance(Application context) {
        if (instance == null) createInstance(context);
        return instance;
    }

    private static synchronized void createInstance(Application context) {
        if (instance == null) {
            TapsellLogger.logDebug(false, "TapsellPlusController", "make instance");
            instance = new TapsellPlusController(context);
        }
    }

    private static synchronized void createInstance(Activity context) {
        if (instance == null) {
            TapsellLogger.logDebug(false, "TapsellPlusController", "make instance");
            instance = new TapsellPlusController(context);
        }
    }

    /**
     * Wraps whatever handler is the default at the moment of construction, so each construction
     * adds its own wrapper.
     */
    private static void setExceptionHandler(Application context) {
        final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = (t, e) -> handleUncaughtException(context, defaultExceptionHandler, t, e);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public static void setLogLevel(int logLevel) {
        TapsellLogger.enableLogging(logLevel);
    }

    /**
     * Only crashes whose trace text mentions the package are reported. Any Throwable from
     * reporting is caught so that the previous handler still runs. Restoring the previous default
     * first removes this wrapper. With no previous handler, the crash is only reported.
     */
    private static void handleUncaughtException(Application context, Thread.UncaughtExceptionHandler defaultExceptionHandler, Thread t, Throwable e) {
        String stacketrace = Log.getStackTraceString(e);
        if (isTapsellStackTrace(stacketrace))
        {
            try {
                ApiClient.sendCrashReport(context, e);
            }
            catch (Throwable throwable) {
                TapsellLogger.logError(throwable.getMessage());
            }

        }
        if (defaultExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
            defaultExceptionHandler.uncaughtException(t, e);
        }
    }

    private static boolean isTapsellStackTrace(String stacktrace) {
        // Plain substring match over the whole trace text, including "Caused by" sections, so a
        // single frame from the package is enough.
        return stacktrace.contains("ir.tapsell.plus");
    }

    /**
     * Returns at once; the app id is stored and the networks are set up on TaskRunner's thread.
     */
    void initialize(Application context, String appId) {
        TaskRunner.submit(() -> initializeNow(appId, context));
    }

    private static void initializeNow(String appId, Application application) {
        TapsellLogger.logDebug(false, "TapsellPlusController", "initialize");
        DataProvider.getInstance().setAppId(appId);
        AdNetworkInitializer.getInstance(application, appId);
    }

    void initialize(Activity context, String appId) {
        TaskRunner.submit(() -> initializeNow(appId, context));
    }

    private static void initializeNow(String appId, Activity activity) {
        TapsellLogger.logDebug(false, "TapsellPlusController", "initialize");
        DataProvider.getInstance().setAppId(appId);
        AdNetworkInitializer.getInstance(activity, appId);
    }

    /**
     * All request types follow the same path: submit to the background thread, build a
     * PendingAdRequest, wait for the consent check, then call requestAd. Only adType, plus the
     * container and bannerType for banners, distinguishes them.
     */
    void requestInterstitial(Activity context, String zoneId, AdRequestCallback adRequestCallback) {
        TaskRunner.submit(() -> requestInterstitial(adRequestCallback, zoneId, context));
    }

    private static void requestInterstitial(AdRequestCallback requestCallback, String zoneId, Activity context) {
        TapsellLogger.logDebug(false, "TapsellPlusController", "request interstitial");
        PendingAdRequest request = new PendingAdRequest();
        request.callback = requestCallback;
        request.zoneId = zoneId;
        request.adType = AdTypeEnum.INTERSTITIAL;
        GdprManager.checkConsent(context, () -> showInterstitial(context, request));
    }

    void requestRewardedVideo(Activity context, String zoneId, AdRequestCallback adRequestCallback) {
        TaskRunner.submit(() -> requestRewardedVideo(adRequestCallback, zoneId, context));
    }

    private static void requestRewardedVideo(AdRequestCallback adRequestCallback, String zoneId, Activity context) {
        TapsellLogger.logDebug(false, "TapsellPlusController", "requestRewardedVideo");
        PendingAdRequest request = new PendingAdRequest();
        request.callback = adRequestCallback;
        request.zoneId = zoneId;
        request.adType = AdTypeEnum.REWARDED_VIDEO;
        GdprManager.checkConsent(context, () -> showRewardedVideo(context, request));
    }

    private static void showRewardedVideo(Activity context, PendingAdRequest request) {
        WaterfallManager.getInstance().requestAd(context, request);
    }

    void requestNativeBanner(Activity context, String zoneId, AdRequestCallback adRequestCallback) {
        TaskRunner.submit(() -> requestNativeBanner(adRequestCallback, zoneId, context));
    }

    private static void requestNativeBanner(AdRequestCallback adRequestCallback, String zoneId, Activity context) {
        TapsellLogger.logDebug(false, "TapsellPlusController", "request nativeBanner");
        PendingAdRequest request = new PendingAdRequest();
        request.callback = adRequestCallback;
        request.zoneId = zoneId;
        request.adType = AdTypeEnum.NATIVE_BANNER;
        GdprManager.checkConsent(context, () -> showNativeBanner(context, request));
    }

    private static void showBanner(Activity context, PendingAdRequest request) {
        WaterfallManager.getInstance().requestAd(context, request);
    }

    private static void showNativeBanner(Activity context, PendingAdRequest request) {
        WaterfallManager.getInstance().requestAd(context, request);
    }

    private static void showInterstitial(Activity context, PendingAdRequest request) {
        WaterfallManager.getInstance().requestAd(context, request);
    }

    public static void setCustomData(String customData) {
        FacebookAdapter.setCustomData(customData);
    }

    static void setGdprConsent(Context context, boolean consent) {
        GdprManager.updateConsent(context, consent);
    }

    void requestBanner(Activity context, ViewGroup adContainer, String zoneId, TapsellPlusBannerType bannerType, AdRequestCallback adRequestCallback) {
        TaskRunner.submit(() -> showBannerAd(adContainer, adRequestCallback, zoneId, bannerType, context));
    }

    private static void showBannerAd(ViewGroup adContainer, AdRequestCallback adRequestCallback, String zoneId, TapsellPlusBannerType bannerType, Activity context) {
        TapsellLogger.logDebug(false, "TapsellPlusController", "show banner ad");
        // These checks run on the background thread, so callback.error is called off the main
        // thread. A container that already has children is rejected before any request is built.
        if (adContainer == null) {
            adRequestCallback.error("adContainer should not be null");
            return;
        }
        if (adContainer.getChildCount() > 0) {
            adRequestCallback.error("adContainer should not have child");
            return;
        }
        PendingAdRequest request = new PendingAdRequest();
        request.callback = adRequestCallback;
        request.zoneId = zoneId;
        request.adType = AdTypeEnum.STANDARD_BANNER;
        request.container = adContainer;
        request.bannerType = bannerType;
        GdprManager.checkConsent(context, () -> showBanner(context, request));
    }

    /**
     * A non-empty adId goes through showWithAdId to replay a cached winner; otherwise the normal
     * availability check and waterfall apply.
     */
    void showAd(Activity context, AdHolder holder, boolean showDialog, String zoneId, String adId, AdShowListener showListener) {
        TaskRunner.submit(() -> showAdNow(holder, showListener, zoneId, adId, showDialog, context));
    }

    private static void showAdNow(AdHolder holder, AdShowListener showListener, String zoneId, String adId, boolean showDialog, Activity context) {
        TapsellLogger.logDebug(false, "TapsellPlusController", "show ad");
        ShowRequest request = new ShowRequest();
        request.holder = holder;
        request.listener = showListener;
        request.zoneId = zoneId;
        request.adId = adId;
        if (adId != null && !adId.isEmpty()) {
            ShowManager.getInstance().showWithAdId(context, request, adId);
        } else {
            ShowManager.getInstance().show(context, request);
        }
    }

    /**
     * Runs on the caller's thread and throws for a null parent instead of using a callback.
     */
    AdHolder createAdHolder(Activity context, ViewGroup parentView, int template) {
        TapsellLogger.logDebug(false, "TapsellPlusController", "create ad holder");
        if (parentView == null)
            throw new RuntimeException("adContainer should not be null");
        return new AdHolder(new NativeManager.Builder()
                .setParentView(parentView)
                .setContentViewTemplate(template)
                .inflateTemplate(context));
    }

    /**
     * Synchronous with a null listener, so failures come back only in the returned object.
     */
    TapsellPlusNativeBanner getNativeBanner(Activity context, String zoneId) {
        TapsellLogger.logDebug(false, "TapsellPlusController", "get native banner");
        ShowRequest request = new ShowRequest();
        request.holder = null;
        request.listener = null;
        request.zoneId = zoneId;
        return ShowManager.getInstance().getNativeObject(context, request);
    }

    public void onNativeBannerClicked(Activity context, String zoneId, String adId) {
        TaskRunner.submit(() -> nativeBannerClicked(zoneId, adId, context));
    }

    /**
     * A null zoneId or adId is logged and the click is dropped.
     */
    private static void nativeBannerClicked(String zoneId, String adId, Activity context) {
        TapsellLogger.logDebug(false, "TapsellPlusController", "nativeBannerAdClicked " + zoneId + " " + adId);
        if (adId == null) {
            TapsellLogger.logError("TapsellPlusController", "adId is null");
            return;
        }
        if (zoneId == null) {
            TapsellLogger.logError("TapsellPlusController", "zoneId is null");
            return;
        }
        TapsellNativeBannerManager.click(context, zoneId, adId);
    }

}
