// Stand-in for the ad server client of the ads SDK: no ad server is reachable from this project.
// Every request fails the way an unreachable server does, so the SDK falls back as its code does
// (no waterfall: Tapsell alone; no location: consent not asked), and reports are built but not sent.
package ir.tapsell.plus.api;

import android.app.Application;
import android.content.Context;

import java.net.UnknownHostException;

import ir.tapsell.plus.CrashReportBuilder;
import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.LocationEuropean;
import ir.tapsell.plus.model.ReportModel;
import ir.tapsell.plus.model.WaterfallModel;

public class ApiClient {

    private static <T> void unreachable(ApiCallback<T, DefaultErrorModel> callback) {
        // The failure is reported at once, on the caller's thread, before the request method
        // returns; a real request would answer later, once its network call ends.
        callback.onFailure(null, new UnknownHostException("no ad server is reachable"));
    }

    public static void getAdNetworks(String appId, ApiCallback<AdNetworkListModel, DefaultErrorModel> callback) {
        unreachable(callback);
    }

    public static void getLocationEuropean(ApiCallback<LocationEuropean, DefaultErrorModel> callback) {
        unreachable(callback);
    }

    public static void getWaterfall(String appId, String zoneId, ApiCallback<WaterfallModel, DefaultErrorModel> callback) {
        unreachable(callback);
    }

    public static void sendReport(String requestId, ReportModel reportModel) {
        TapsellLogger.logDebug(false, "ApiClient", "report not sent: " + requestId);
    }

    public static void sendErrorReport(Context context, String message, String errorType) {
        SdkUtils.buildErrorReport(context, message, errorType);
        TapsellLogger.logDebug(false, "ApiClient", "error report not sent: " + errorType + " " + message);
    }

    public static void sendCrashReport(Application application, Throwable e) {
        CrashReportBuilder.createCrashReport(application, e);
        TapsellLogger.logDebug(false, "ApiClient", "crash report not sent: " + e);
    }
}
