/*
 * Records the zone and ad ids of one cached ad for a single network, plus which network won.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkEnum;

public class CacheObject implements NoProguard {
    public String tapsellZoneId;
    public String adMobZoneId;
    public String tapsellAdId;
    public String adMobAdId;
    public AdNetworkEnum winner;

    public CacheObject(AdNetworkEnum adNetwork, String zoneId, String adId) {
        // Only TAPSELL and AD_MOB store ids; any other network leaves all four fields null.
        switch (adNetwork) {
            case TAPSELL:
                tapsellAdId = adId;
                tapsellZoneId = zoneId;
                break;
            case AD_MOB:
                adMobAdId = adId;
                adMobZoneId = zoneId;
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier winner.
     */
    public void win(AdNetworkEnum winnerNetwork) {
        winner = winnerNetwork;
    }
}
