/*
 * Keeps, per request id, which ad networks have delivered an ad and how many errors have been
 * counted, in one lazily created shared instance. putAdNetwork creates or extends the entry for an
 * id, isAvailable and getAvailableAds read it, incrementErrorCount raises a per-id counter, and
 * clear drops both entries for an id.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.AvailableAds;

import java.util.HashMap;

public class AdResponseManager {
    private static AdResponseManager instance;
    private HashMap<String, AvailableAds> availableAds = new HashMap<>();
    private HashMap<String, Integer> errors = new HashMap<>();

    private AdResponseManager() {
    }

    public static AdResponseManager getInstance() {
        TapsellLogger.logDebug(false, "ResponseManager", "get instance");
        // The unsynchronized null check skips the lock once the instance exists; createInstance
        // checks again under the class lock, so two racing first callers still build only one
        // instance.
        if (instance == null)
            createInstance();
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            TapsellLogger.logDebug(false, "ResponseManager", "make instance");
            instance = new AdResponseManager();
        }
    }

    boolean isAvailable(String requestId) {
        TapsellLogger.logDebug(false, "ResponseManager", "is available? " + requestId);
        AvailableAds availableAd = availableAds.get(requestId);
        if (availableAd == null)
            return false;
        else
            return availableAd.availableAdNetwork.size() > 0;
    }

    /**
     * Returns the new count: the first call for an id returns 1 and the next returns 2, until
     * clear removes the counter.
     */
    Integer incrementErrorCount(String id) {
        TapsellLogger.logDebug(false, "ResponseManager", "put error " + id);
        Integer error = errors.get(id);
        if (error == null) {
            error = 0;
        }
        error += 1;
        errors.put(id, error);
        return error;
    }

    AvailableAds getAvailableAds(String id) {
        return availableAds.get(id);
    }

    void putAdNetwork(String id, AdTypeEnum adTypeEnum, AdNetworkEnum adNetworkEnum) {
        TapsellLogger.logDebug(false, "ResponseManager", "put " + adNetworkEnum.name());
        AvailableAds ads = availableAds.get(id);
        // The first network for an id builds the entry through the AvailableAds constructor with
        // the ad type; later calls only add the network to the existing map, so the ad type passed
        // then is ignored.
        if (ads == null)
            availableAds.put(id, new AvailableAds(adTypeEnum, adNetworkEnum));
        else
            ads.availableAdNetwork.put(adNetworkEnum, true);
    }

    public void clear(String id) {
        TapsellLogger.logDebug(false, "ResponseManager", "clear");
        availableAds.remove(id);
        errors.remove(id);
    }
}
