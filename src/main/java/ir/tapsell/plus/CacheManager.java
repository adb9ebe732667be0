/*
 * Keeps a process-wide singleton map from generated string ids to CacheObject entries for native
 * banner ads. cacheAd stores an entry under the next counter value and returns that id; setWinner
 * tells the stored entry which network won; getCacheObject looks the entry up again. Callers pass
 * the generated id around instead of the network's adId.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;

import java.util.HashMap;
import java.util.Random;

/**
 * Issues numeric string ids for native banner ads and keeps their CacheObject.
 */
public class CacheManager {
    private static CacheManager instance;
    /**
     * The counter starts at 0..299; if it starts at 41, the first id issued is "42".
     */
    private int lastId = new Random().nextInt(300);
    /**
     * Nothing in this class removes entries, so the map keeps every cached ad.
     */
    private HashMap<String, CacheObject> cache = new HashMap<>();

    private CacheManager() {

    }

    /**
     * Reading the field takes no lock; only creation is synchronized.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * The lock and second null check keep a single instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            TapsellLogger.logDebug(false, "CacheManager", "make instance");
            instance = new CacheManager();
        }
    }

    public String cacheAd(AdTypeEnum adType, AdNetworkEnum adNetwork, String zoneId, String adId) {
        // Only native banners with a non-empty adId are stored; otherwise null is returned.
        if (adType == AdTypeEnum.NATIVE_BANNER && adId != null && !adId.isEmpty()) {
            // Each stored ad takes the next counter value as its id.
            ++lastId;
            String fakeAdId = String.valueOf(lastId);
            cache.put(fakeAdId, new CacheObject(adNetwork, zoneId, adId));
            return fakeAdId;
        }
        return null;
    }

    public void setWinner(AdTypeEnum adType, AdNetworkEnum adNetwork, String fakeAdId) {
        // fakeAdId is expected to come from cacheAd above.
        if (adType == AdTypeEnum.NATIVE_BANNER && fakeAdId != null && !fakeAdId.isEmpty()) {
            cache.get(fakeAdId).win(adNetwork);
        }
    }

    public CacheObject getCacheObject(String fakeAdId) {
        CacheObject cobj = null;
        // Null for a null, empty or unknown id.
        if (fakeAdId != null && !fakeAdId.isEmpty()) {
            cobj = cache.get(fakeAdId);
        }
        return cobj;
    }
}
