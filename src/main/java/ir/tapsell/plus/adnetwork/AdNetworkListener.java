/*
 * Abstract callback for one ad network request, ending in either an error message or a success
 * that names the network.
 */
package ir.tapsell.plus.adnetwork;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * An ad network's answer to a request. Networks that keep no ad ids answer with the enum alone;
 * the three-argument form adds the network's zone id and ad id and, unless overridden, drops them.
 */
public abstract class AdNetworkListener {
    /**
     * Receives only a message text, so a failure does not name a network.
     */
    public abstract void onError(String message);

    public abstract void onResponse(AdNetworkEnum adNetwork);

    public void onResponse(AdNetworkEnum adNetwork, String zoneId, String adId) {
        onResponse(adNetwork);
    }
}
