/*
 * Process-wide holder for the user and device details the SDK sends with its requests, plus
 * per-network ids in adNetworksInfo. init must run before applyAndroidId, because init builds
 * userInfo and reads the Android id. The id is copied into userInfo only when the GDPR status is
 * outside the EU or approved. The app and user ids are read lazily from preferences and written
 * back whenever they are set.
 */
package ir.tapsell.plus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import ir.tapsell.plus.model.AdNetworksInfo;
import ir.tapsell.plus.model.GdprEnum;
import ir.tapsell.plus.model.UserInfoBody;

import java.util.Locale;

public class DataProvider {
    private static DataProvider instance;
    public UserInfoBody userInfo;
    public AdNetworksInfo adNetworksInfo = new AdNetworksInfo();
    /**
     * applyAndroidId sets this, and GdprManager clears it when consent is declined.
     */
    public boolean androidIdSynced;
    private String userId;
    private String appId;
    private String androidId;
    private String userAgent;

    public static DataProvider getInstance() {
        if (instance == null)
            createInstance();
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            TapsellLogger.logDebug(false, "DataProvider", "make instance");
            instance = new DataProvider();
        }
    }

    public void init(Context context) {
        userInfo = buildUserInfo(context.getApplicationContext());
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // getGdprStatus may start a location request when no location is stored. In that case the
        // id waits until a consent answer or the location reply applies it.
        GdprEnum gdprEnum = GdprManager.getGdprStatus();
        if (gdprEnum == GdprEnum.OUTSIDE_EU ||
                gdprEnum == GdprEnum.USER_APPROVED) {
            applyAndroidId();
        }

        userAgent = SdkUtils.getUserAgent();
    }

    public String getAppId() {
        // Cached after the first successful read; a value missing from preferences is looked up
        // again on each call.
        if (appId == null)
            appId = PreferencesManager.getInstance().getString("PREF_APP_ID");
        return appId;
    }

    public String getUserAgent() {
        // Fallback used when init has not run or when no user agent was obtained.
        if (userAgent == null)
            return "Android-Agent";
        return userAgent;
    }

    public String getUserId() {
        if (userId == null)
            userId = PreferencesManager.getInstance().getString("PREF_USER_ID");
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        PreferencesManager.getInstance().putString("PREF_USER_ID", userId);
    }

    private UserInfoBody buildUserInfo(Context context) {
        UserInfoBody userInfoBody = new UserInfoBody();
        userInfoBody.deviceOs = "android";
        userInfoBody.developmentPlatform = "android";
        PackageInfo pInfo = null;
        // Any failure leaves pInfo null, so the version fields keep their defaults.
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
        }
        if (pInfo != null) {
            userInfoBody.appVersionCode = pInfo.versionCode;
            userInfoBody.appVersionName = pInfo.versionName;
        }

        userInfoBody.deviceManufacturer = Build.MANUFACTURER;
        userInfoBody.deviceBrand = Build.BRAND;
        userInfoBody.deviceModel = Build.MODEL;
        userInfoBody.packageName = context.getPackageName();
        userInfoBody.deviceLanguage = Locale.getDefault().getDisplayLanguage();
        userInfoBody.deviceOsVersion = Build.VERSION.SDK_INT;
        return userInfoBody;
    }

    public void setAppId(String appId) {
        // Null and empty ids are both rejected before anything is stored.
        if (appId == null)
            throw new RuntimeException("appId should not be null");

        if (appId.isEmpty())
            throw new RuntimeException("appId should not be empty");

        this.appId = appId;
        PreferencesManager.getInstance().putString("PREF_APP_ID", appId);
    }

    public void applyAndroidId() {
        userInfo.androidId = androidId;
        androidIdSynced = true;
    }

}
