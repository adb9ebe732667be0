package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;

import java.util.HashMap;
import java.util.Random;

/**
 * Issues numeric string ids for native banner ads and keeps their CacheObject.
 */
public class a {
    private static a c;
    /**
     * The counter starts at 0..299; if it starts at 41, the first id issued is "42".
     */
    private int a = new Random().nextInt(300);
    private HashMap<String, CacheObject> b = new HashMap<>();

    private a() {

    }

    public static a a() {
        if (c == null) {
            b();
        }
        return c;
    }

    /**
     * The lock and second null check keep a single instance.
     */
    private static synchronized void b() {
        if (c == null) {
            TapsellLogger.logDebug(false, "CacheManager", "make instance");
            c = new a();
        }
    }

    public String a(AdTypeEnum adType, AdNetworkEnum adNetwork, String zoneId, String adId) {
        // Only native banners with a non-empty adId are stored; otherwise null is returned.
        if (adType == AdTypeEnum.NATIVE_BANNER && adId != null && !adId.isEmpty()) {
            ++a;
            String fakeAdId = String.valueOf(a);
            b.put(fakeAdId, new CacheObject(adNetwork, zoneId, adId));
            return fakeAdId;
        }
        return null;
    }

    public void a(AdTypeEnum adType, AdNetworkEnum adNetwork, String fakeAdId) {
        // fakeAdId is expected to come from the storing overload above.
        if (adType == AdTypeEnum.NATIVE_BANNER && fakeAdId != null && !fakeAdId.isEmpty()) {
            b.get(fakeAdId).win(adNetwork);
        }
    }

    public CacheObject a(String fakeAdId) {
        CacheObject cobj = null;
        // Null for a null, empty or unknown id.
        if (fakeAdId != null && !fakeAdId.isEmpty()) {
            cobj = b.get(fakeAdId);
        }
        return cobj;
    }
}
