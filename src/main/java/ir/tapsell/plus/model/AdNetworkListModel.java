/*
 * Holds the app's ad network configuration, a debug flag and a user id, all exposed through
 * read-only getters over private fields.
 */
package ir.tapsell.plus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's list of ad networks for the app.
 */
public class AdNetworkListModel {
    private boolean debugMode;
    private String userId;
    /**
     * Starts as an empty list rather than null.
     */
    private List<AdNetworkModel> adNets = new ArrayList<>();

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getUserId() {
        return userId;
    }

    public List<AdNetworkModel> getAdNets() {
        return adNets;
    }
}
