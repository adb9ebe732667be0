/*
 * Read-only waterfall entry read through getters, where name holds the network enum rather than a
 * text name.
 */
package ir.tapsell.plus.model;

/**
 * One waterfall entry: the network, its own zone id and the gap before the next entry.
 */
public class ZoneModel {
    private AdNetworkEnum name;
    private String zoneId;
    private long gapTime;

    public AdNetworkEnum getName() {
        return name;
    }

    public String getZoneId() {
        return zoneId;
    }

    public long getGapTime() {
        return gapTime;
    }
}
