/*
 * Static helpers with no shared state: a header-ready user agent string, a reflective class
 * lookup, opening a link in another app, assembling an ErrorReportModel from device, SDK and
 * package data, turning HTML into plain text, and checking whether a context can still show UI.
 * getUserAgent delegates the character cleaning to sanitizeUserAgent. buildErrorReport is the only
 * helper that reads the package manager, and it does so only when a context is given.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.widget.Toast;

import ir.tapsell.plus.model.ErrorReportModel;

import okio.Buffer;

public class SdkUtils {
    /**
     * Reads the JVM http.agent property and cleans it. It falls back to "Android-Agent" when the
     * property is missing or when cleaning leaves nothing, for example when the value holds only
     * control characters.
     */
    public static String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        if (userAgent != null)
            userAgent = sanitizeUserAgent(userAgent);
        return userAgent == null || userAgent.isEmpty() ? "Android-Agent" : userAgent;
    }


    // drops every code point outside printable ASCII
    private static String sanitizeUserAgent(final String userAgent) {
        // The first loop only scans, so a clean string comes back without copying. At the first
        // code point outside 0x20–0x7E, the prefix is copied and the rest is filtered. For "ab\tc"
        // the tab (9) sits at index 2, so "ab" is copied and 'c' is kept, giving "abc". Stepping
        // by Character.charCount means a surrogate pair is tested and dropped as one unit.
        final int len = userAgent.length();
        Buffer buffer;
        for (int i = 0; i < len; ) {
            final int c = userAgent.codePointAt(i);
            if (c > '\u001f' && c < '\u007f') {
                i += Character.charCount(c);
            } else {
                buffer = new Buffer();
                buffer.writeUtf8(userAgent, 0, i);
                for (int j = i; j < len; ) {
                    final int codePoint = userAgent.codePointAt(j);
                    if (codePoint > '\u001f' && codePoint < '\u007f') {
                        buffer.writeUtf8CodePoint(codePoint);
                    }
                    j += Character.charCount(codePoint);
                }
                return buffer.readUtf8();
            }
        }
        return userAgent;
    }

    public static boolean classExists(String className) {
        try {
            // When the class is found, Class.forName also initializes it, which runs its static
            // initializers.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void openUrl(Context c, String link) {
        try {
            // Uri.parse does not validate the link. Only ActivityNotFoundException is handled
            // here; any other exception from startActivity reaches the caller.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(c, "No application can handle this request. Please install a web browser", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public static ErrorReportModel buildErrorReport(Context context, String msg, String errorType) {
        ErrorReportModel errorReportModel = new ErrorReportModel();
        errorReportModel.message = msg;
        errorReportModel.errorType = errorType;
        // Device and SDK fields are filled even when context is null. In that case the package
        // name and app version fields stay unset.
        errorReportModel.manufacturer = Build.MANUFACTURER;
        errorReportModel.model = Build.MODEL;
        errorReportModel.brand = Build.BRAND;
        errorReportModel.fingerPrint = Build.FINGERPRINT;
        errorReportModel.osSdkVersion = Build.VERSION.SDK_INT;
        errorReportModel.sdkVersionName = "1.1.3";
        errorReportModel.sdkVersionCode = 33;
        errorReportModel.sdkPluginVersion = "0.0.0";
        errorReportModel.sdkBuildType = "release";
        errorReportModel.sdkPlatform = "android";

        if (context != null) {
            errorReportModel.appPackageName = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode exists only from API 28, so older releases read the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    errorReportModel.appVersionCode = info.getLongVersionCode();
                else
                    errorReportModel.appVersionCode = info.versionCode;
                errorReportModel.appVersion = info.versionName;
                errorReportModel.appTargetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                // On a failed lookup the package name set above remains, and the version fields
                // stay at their defaults.
                TapsellLogger.logDebug(false, e.getMessage());
            }

        }
        return errorReportModel;
    }

    public static String stripHtml(String html) {
        if (html == null)
            return "";
        return Html.fromHtml(html).toString();
    }

    public static boolean isActivityAlive(Context context) {
        if (context == null)
            return false;

        // A context that is not an Activity counts as alive. isDestroyed exists only from API 17,
        // so on older releases isFinishing is the only check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isDestroyed();
            }
        }
        return true;
    }
}
