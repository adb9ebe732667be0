/*
 * Pairs an ad type with a map from network to an availability flag.
 */
package ir.tapsell.plus.model;

import java.util.HashMap;

/**
 * The networks that hold a loaded ad for a zone, and the ad type they were asked for.
 */
public class AvailableAds {
    public AdTypeEnum adType;
    public HashMap<AdNetworkEnum, Boolean> availableAdNetwork = new HashMap<>();

    /**
     * A new instance already marks its first network as available; further networks are added by
     * putting them into the map.
     */
    public AvailableAds(AdTypeEnum adType, AdNetworkEnum adNetwork) {
        this.adType = adType;
        availableAdNetwork.put(adNetwork, true);
    }
}
