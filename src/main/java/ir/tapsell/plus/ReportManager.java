/*
 * Tracks each ad network's timing and outcome per request and turns them into one waterfall report
 * sent through ApiClient. Timers live in one map keyed by the request id joined to the network's
 * enum name. onNewRequest starts a timer and onResponse and onError update it, while onWin and
 * onFailedToLoad build a report that removes and collects every listed network's timer for that
 * id. The report goes out only when WaterfallStore holds a waterfall for the id.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.api.ApiClient;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.ReportModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallReportModel;

import java.util.HashMap;
import java.util.Random;

public class ReportManager {
    private static ReportManager instance;
    private HashMap<String, RequestTimer> pendingReports = new HashMap<>();
    private Random random = new Random();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (instance == null)
            createInstance();
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            TapsellLogger.logDebug(false, "ReportManager", "make instance");
            instance = new ReportManager();
        }
    }

    public void onWin(String id, AdNetworkEnum adNetworkEnum) {
        TapsellLogger.logDebug(false, "ReportManager", "win" + adNetworkEnum.name());
        // The key is the id followed by the enum name, for example id "abc" with TAPSELL gives
        // "abcTAPSELL"; every method builds the same key to reach the same timer.
        RequestTimer requestTimer = pendingReports.get(id + adNetworkEnum.name());
        // A win without a prior onNewRequest still counts: a fresh, never-started timer is made,
        // so responseTime stays -1 and only filled and win are set.
        if (requestTimer == null) {
            TapsellLogger.logDebug(false, "ReportManager", "request time is null");
            requestTimer = new RequestTimer();
            pendingReports.put(id + adNetworkEnum.name(), requestTimer);
        }
        requestTimer.markWin();
        // Built with no message; makeReport removes every listed network's timer for this id, so a
        // later event for the same id starts from an empty map.
        makeReport(id, null);
    }

    public void onResponse(String id, AdNetworkEnum adNetworkEnum) {
        TapsellLogger.logDebug(false, "ReportManager", "response " + adNetworkEnum.name());
        RequestTimer requestTimer = pendingReports.get(id + adNetworkEnum.name());
        // A response with no timer is ignored, unlike wins and errors, which create one.
        if (requestTimer == null) {
            return;
        }
        requestTimer.markFilled();
    }

    public void onNewRequest(String requestId, AdNetworkEnum adNetworkEnum) {
        TapsellLogger.logDebug(false, "ReportManager", "new request " + adNetworkEnum.name());
        RequestTimer timer = new RequestTimer();
        timer.start();
        // Replaces any earlier timer for the same id and network, so a repeated request restarts
        // its clock.
        pendingReports.put(requestId + adNetworkEnum.name(), timer);
    }

    public void onError(String requestId, AdNetworkEnum adNetworkEnum, String message) {
        TapsellLogger.logDebug(false, "ReportManager", adNetworkEnum.name() + " error " + message);
        RequestTimer requestTimer = pendingReports.get(requestId + adNetworkEnum.name());
        // An error before any start gets an unstarted timer, and fail then records a responseTime
        // of 0 because startTime is 0.
        if (requestTimer == null) {
            requestTimer = new RequestTimer();
            pendingReports.put(requestId + adNetworkEnum.name(), requestTimer);
        }
        requestTimer.fail(message);
    }

    private void makeReport(String id, String message) {
        TapsellLogger.logDebug(false, "ReportManager", "make report");
        // Each report gets a fresh random int from nextInt together with the message.
        ReportModel reportModel = new ReportModel(random.nextInt(), message);
        // Only the eight networks listed here are collected; a timer under any other network name
        // is neither reported nor removed.
        bindAdNetworkData(id, AdNetworkEnum.TAPSELL, reportModel);
        bindAdNetworkData(id, AdNetworkEnum.CHART_BOOST, reportModel);
        bindAdNetworkData(id, AdNetworkEnum.AD_MOB, reportModel);
        bindAdNetworkData(id, AdNetworkEnum.UNITY_ADS, reportModel);
        bindAdNetworkData(id, AdNetworkEnum.FACEBOOK, reportModel);
        bindAdNetworkData(id, AdNetworkEnum.AD_COLONY, reportModel);
        bindAdNetworkData(id, AdNetworkEnum.VUNGLE, reportModel);
        bindAdNetworkData(id, AdNetworkEnum.APPLOVIN, reportModel);
        sendReport(id, reportModel);
    }

    public void onFailedToLoad(String id, String message) {
        TapsellLogger.logDebug(false, "ReportManager", "failedToLoad");
        makeReport(id, message);
    }

    private void bindAdNetworkData(String id, AdNetworkEnum adNetworkEnum, ReportModel reportModel) {
        TapsellLogger.logDebug(false, "ReportManager", "bind ad network data: " + adNetworkEnum.name());
        // remove both reads and deletes, so each timer is reported once; a network with no timer
        // for this id adds nothing to the waterfall.
        RequestTimer timer = pendingReports.remove(id + adNetworkEnum.name());
        if (timer == null)
            return;
        WaterfallReportModel waterfallReportModel = new WaterfallReportModel();
        waterfallReportModel.adNetwork = adNetworkEnum;
        waterfallReportModel.responseTime = timer.responseTime;
        waterfallReportModel.isFilled = timer.filled;
        waterfallReportModel.isWin = timer.win;
        waterfallReportModel.message = timer.errorMessage;
        reportModel.waterfall.add(waterfallReportModel);
    }

    private void sendReport(String id, ReportModel reportModel) {
        TapsellLogger.logDebug(false, "ReportManager", "send report");
        WaterfallModel waterfallModel = WaterfallStore.getInstance().getWaterfall(id);
        // With no stored waterfall the report is dropped, although its timers were already removed
        // above.
        if (waterfallModel == null)
            return;
        ApiClient.sendReport(waterfallModel.getRequestId(), reportModel);
    }
}
