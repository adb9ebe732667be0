/*
 * Read-only server answer for one zone: a request id, two long timing values and the ordered
 * network entries to try.
 */
package ir.tapsell.plus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A zone's waterfall as the server sends it.
 */
public class WaterfallModel {
    private String requestId;
    private long timeout;
    private long primaryGapTime;
    /**
     * An ordered list that starts empty rather than null.
     */
    private List<ZoneModel> waterfall = new ArrayList<>();

    public String getRequestId() {
        return requestId;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getPrimaryGapTime() {
        return primaryGapTime;
    }

    public List<ZoneModel> getWaterfall() {
        return waterfall;
    }
}
