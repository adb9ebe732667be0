/*
 * Turns a Throwable into a SentryCrashModel for crash reporting. createCrashReport fills in the
 * message and timestamp, then builds app, device, SDK and OS context objects from the Application
 * and Build fields. It copies a few of their values into tags and finally attaches the exception
 * and its stack frames from buildExceptionModel. When the throwable has a cause, the message, type
 * and frames all come from that first-level cause. Every method is static and none keeps state;
 * several helpers return null or an empty value, or leave fields unset, when a platform call
 * fails.
 */
package ir.tapsell.plus;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import ir.tapsell.plus.model.sentry.AppModel;
import ir.tapsell.plus.model.sentry.ContextModel;
import ir.tapsell.plus.model.sentry.DeviceModel;
import ir.tapsell.plus.model.sentry.ExceptionModel;
import ir.tapsell.plus.model.sentry.FrameModel;
import ir.tapsell.plus.model.sentry.OSModel;
import ir.tapsell.plus.model.sentry.SdkModel;
import ir.tapsell.plus.model.sentry.SentryCrashModel;
import ir.tapsell.plus.model.sentry.StackTraceModel;
import ir.tapsell.plus.model.sentry.TagsModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CrashReportBuilder {

    public static SentryCrashModel createCrashReport(Application application, Throwable e) {

        SentryCrashModel crashModel = new SentryCrashModel();
        // Only one level of cause is used; a cause nested inside that cause is not followed.
        if (e.getCause() == null) {
            crashModel.message = e.getMessage();
        } else {
            crashModel.message = e.getCause().getMessage();
        }
        crashModel.timestamp = getTimestamp();
        crashModel.platform = "java";

        ContextModel contextModel = new ContextModel();
        AppModel appModel = new AppModel();
        fillAppInfo(application, appModel);
        contextModel.app = appModel;

        DeviceModel deviceModel = new DeviceModel();
        deviceModel.orientation = getOrientation(application);
        deviceModel.simulator = isEmulator();
        deviceModel.modelId = Build.ID;
        deviceModel.manufacturer = Build.MANUFACTURER;
        deviceModel.online = isOnline(application);
        deviceModel.model = Build.MODEL;
        deviceModel.brand = Build.BRAND;
        deviceModel.version = Build.VERSION.RELEASE;
        deviceModel.fingerPrint = Build.FINGERPRINT;
        deviceModel.deviceId = getAndroidId(application);
        fillMemoryInfo(application, deviceModel);
        contextModel.device = deviceModel;

        SdkModel sdkModel = new SdkModel();
        // These SDK identifiers are fixed literals here and are not read at runtime.
        sdkModel.sdkVersionName = "1.1.3";
        sdkModel.sdkVersionCode = 33;
        sdkModel.sdkBuildType = "release";
        sdkModel.sdkPlatform = "android";
        contextModel.tapsellPlusSdk = sdkModel;

        OSModel osModel = new OSModel();
        osModel.build = Build.DISPLAY;
        osModel.rooted = isRooted();
        osModel.version = Build.VERSION.RELEASE;
        osModel.sdkVersion = Build.VERSION.SDK_INT;
        osModel.name = "Android";
        contextModel.os = osModel;

        crashModel.contexts = contextModel;

        TagsModel tagsModel = new TagsModel();
        // Tags repeat values already set on the context models, so they have to be copied after
        // fillAppInfo has run and the device and SDK models are filled.
        tagsModel.appId = appModel.appId;
        tagsModel.appTarget = appModel.appTargetSdkVersion;
        tagsModel.brand = deviceModel.brand;
        tagsModel.sdkPlatform = sdkModel.sdkPlatform;
        tagsModel.sdkVersion = sdkModel.sdkVersionName;
        crashModel.tags = tagsModel;

        crashModel.crashElement = buildExceptionModel(e);
        return crashModel;
    }

    /**
     * Returns null on any failure, such as a missing ActivityManager; fillMemoryInfo then leaves
     * the memory fields unset.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo;
        } catch (Exception e) {
            return null;
        }
    }

    private static String getTimestamp() {
        // Formatted in the device's default time zone, with no zone suffix and no milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        return formatter.format(new Date());
    }

    private static boolean isOnline(Context ctx) {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and that counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    private static String getOrientation(Context context) {
        String orientation;
        try {
            switch (context.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    orientation = "landscape";
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    orientation = "portrait";
                    break;
                // Any other value, such as undefined, gives null, while a failure reading the
                // configuration gives an empty string.
                default:
                    orientation = null;
            }
            return orientation;
        } catch (Exception e) {
            return "";
        }
    }

    private static Boolean isRooted() {
        String buildTags = android.os.Build.TAGS;
        // A build signed with test keys counts as rooted without checking the file system.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        String[] paths = {"/data/local/bin/su", "/data/local/su", "/data/local/xbin/su",
                "/sbin/su", "/su/bin", "/su/bin/su", "/system/app/SuperSU",
                "/system/app/SuperSU.apk", "/system/app/Superuser", "/system/app/Superuser.apk",
                "/system/bin/failsafe/su", "/system/bin/su", "/system/sd/xbin/su",
                "/system/xbin/daemonsu", "/system/xbin/su"};
        // Returns on the first su binary or superuser app that is found. A path whose check throws
        // is logged and skipped.
        for (String path : paths) {
            try {
                if (new File(path).exists()) {
                    return true;
                }
            } catch (Exception e) {
                TapsellLogger.logDebug(false, e.getMessage());
            }
        }
        return false;
    }

    public static ExceptionModel buildExceptionModel(Throwable e) {
        ExceptionModel exceptionModel = new ExceptionModel();
        StackTraceElement[] elements;
        // Type, message and frames all come from the same throwable, the cause when one exists, so
        // they match the message that createCrashReport chose.
        if (e.getCause() == null) {
            exceptionModel.type = e.getClass().getCanonicalName();
            exceptionModel.value = e.getMessage();
            elements = e.getStackTrace();
        } else {
            exceptionModel.type = e.getCause().getClass().getCanonicalName();
            exceptionModel.value = e.getCause().getMessage();
            elements = e.getCause().getStackTrace();

        }

        StackTraceModel stackTraceModel = new StackTraceModel();
        stackTraceModel.frames = new ArrayList<>();

        // Frames keep the array order of getStackTrace, innermost call first.
        for (StackTraceElement element : elements) {
            FrameModel frameModel = new FrameModel();
            frameModel.filename = element.getFileName();
            frameModel.function = element.getMethodName();
            frameModel.lineno = element.getLineNumber();
            frameModel.module = element.getClassName();
            // inApp only records that the frame is not native, so library and platform frames are
            // marked true as well.
            frameModel.inApp = !element.isNativeMethod();

            stackTraceModel.frames.add(frameModel);
        }

        exceptionModel.stacktrace = stackTraceModel;

        return exceptionModel;
    }

    private static Boolean isEmulator() {
        try {
            // A single match among these fingerprint, model, manufacturer, brand, device and
            // product checks is enough to flag an emulator.
            return Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT);
        } catch (Exception e) {
            // Null here means unknown, which is why the return type is Boolean rather than
            // boolean.
            return null;
        }
    }

    private static void fillMemoryInfo(Context context, DeviceModel model) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        if (info != null) {
            model.freeMemory = info.availMem;
            // totalMem is only read on API 16 and above; on older versions memorySize stays unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                model.memorySize = info.totalMem;
            }
            model.lowMemory = info.lowMemory;
        }
    }

    private static void fillAppInfo(Application application, AppModel model) {
        // nonLocalizedLabel is null when the label comes from a resource, and appName is then left
        // unset.
        CharSequence appName = application.getApplicationInfo().nonLocalizedLabel;
        if (appName != null) {
            model.appName = appName.toString();
        }
        // This comes from the Java package of the Application subclass, which can differ from the
        // installed package name stored in appId.
        model.appPackageName = application.getClass().getPackage().getName();
        model.appId = application.getPackageName();
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);

            // getLongVersionCode exists from API 28; older versions fall back to the int
            // versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                model.appVersionCode = packageInfo.getLongVersionCode();
            } else {
                model.appVersionCode = packageInfo.versionCode;
            }
            model.appVersion = packageInfo.versionName;
            model.appTargetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            // ApplicationInfo.minSdkVersion exists only from API 24, so older devices leave it
            // unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                model.appMinSdkVersion = packageInfo.applicationInfo.minSdkVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version and SDK fields stay unset and only a debug
            // line is logged.
            TapsellLogger.logDebug(false, e.getMessage());
        }
    }

    private static String getAndroidId(Context application) {
        return Settings.Secure.getString(application.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
