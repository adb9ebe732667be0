/*
 * Tracks per-zone waterfall request progress in a HashMap from zoneId to WaterfallState.
 * newRequest opens a cycle and decides whether the caller should send a request. incrementStep
 * advances the position in the zone's WaterfallStore list, and setDelivered and setFinished close
 * the cycle; ShowManager calls setFinished after each show attempt. Each query method treats a
 * missing entry in its own way.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.api.ApiClient;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallState;

import java.util.HashMap;

public class StateManager {
    private static StateManager instance;
    private HashMap<String, WaterfallState> states = new HashMap<>();

    private StateManager() {

    }

    public static StateManager getInstance() {
        if (instance == null)
            createInstance();
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            TapsellLogger.logDebug(false, "StateManager", "make instance");
            instance = new StateManager();
        }
    }

    /**
     * A zone with no entry counts as delivered.
     */
    boolean isDelivered(String zoneId) {
        WaterfallState waterfallState = states.get(zoneId);
        if (waterfallState == null)
            return true;
        return waterfallState.state == RequestStateEnum.DELIVERED;
    }

    /**
     * A missing entry is reported as a logic error and counts as finished.
     */
    boolean isFinished(String zoneId) {
        WaterfallState waterfallState = states.get(zoneId);
        if (waterfallState == null) {
            ApiClient.sendErrorReport(null, "waterfallState is null in isFinished", "LOGIC_ERROR_TYPE");
            return true;
        }
        return waterfallState.state == RequestStateEnum.FINISHED;
    }

    /**
     * The first call stores IN_REQUEST but returns SEND_REQUEST, so the caller sends once and
     * repeat calls while in flight get IN_REQUEST. If a response is already loaded, it returns
     * IS_READY and leaves the state unchanged. Otherwise (finished or delivered with nothing
     * loaded) it reuses the entry and resets step to 0.
     */
    RequestStateEnum newRequest(String zoneId) {
        TapsellLogger.logDebug(false, "StateManager", "new request");
        WaterfallState waterfallState = states.get(zoneId);
        if (waterfallState == null) {
            TapsellLogger.logDebug(false, "StateManager", "waterFallState is null -> new request");

            states.put(zoneId, new WaterfallState(RequestStateEnum.IN_REQUEST));
            return RequestStateEnum.SEND_REQUEST;

        } else if (waterfallState.state == RequestStateEnum.IN_REQUEST) {
            TapsellLogger.logDebug(false, "StateManager", "waterFallState is in request");
            return RequestStateEnum.IN_REQUEST;

        } else if (AdResponseManager.getInstance().isAvailable(zoneId)) {
            TapsellLogger.logDebug(false, "StateManager", "responseManager is available");
            return RequestStateEnum.IS_READY;
        }

        TapsellLogger.logDebug(false, "StateManager", "new request");
        waterfallState.state = RequestStateEnum.IN_REQUEST;
        waterfallState.step = 0;
        return RequestStateEnum.SEND_REQUEST;
    }

    void setDelivered(String zoneId) {
        TapsellLogger.logDebug(false, "StateManager", "set delivered");
        WaterfallState waterfallState = states.get(zoneId);
        if (waterfallState == null) {
            ApiClient.sendErrorReport(null, "waterfallState is null in setDelivered", "LOGIC_ERROR_TYPE");
            return;
        }
        waterfallState.state = RequestStateEnum.DELIVERED;
    }

    public void setFinished(String zoneId) {
        TapsellLogger.logDebug(false, "StateManager", "set finished");
        WaterfallState waterfallState = states.get(zoneId);
        if (waterfallState != null) {
            waterfallState.state = RequestStateEnum.FINISHED;
        }
    }


    boolean incrementStep(String zoneId) {
        TapsellLogger.logDebug(false, "StateManager", "inc state");
        WaterfallState waterfallState = states.get(zoneId);
        if (waterfallState == null)
            return false;
        // The step advances only while it is below the last index of the zone list. With 3
        // entries, step goes 0→1→2; at 2 the check 2 < 2 fails and false is returned.
        if (waterfallState.state != RequestStateEnum.FINISHED && waterfallState.state != RequestStateEnum.DELIVERED && waterfallState.step < WaterfallStore.getInstance().getZoneList(zoneId).size() - 1) {
            waterfallState.step++;
            return true;
        }
        return false;

    }

    /**
     * A missing entry is not requesting.
     */
    boolean isRequesting(String zoneId) {
        WaterfallState waterfallState = states.get(zoneId);
        return waterfallState != null && waterfallState.state == RequestStateEnum.IN_REQUEST;
    }

    int getStep(String zoneId) {
        WaterfallState waterfallState = states.get(zoneId);
        return waterfallState.step;
    }

}
