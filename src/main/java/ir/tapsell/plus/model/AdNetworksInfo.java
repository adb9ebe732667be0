/*
 * Public mutable holder with one key field per network, where only Chartboost has a second,
 * signature field.
 */
package ir.tapsell.plus.model;

/**
 * The keys of the started ad networks.
 */
public class AdNetworksInfo {
    public String tapsellId;
    public String unityAdId;
    public String adMobId;
    public String adColonyId;
    public String appLovinId;
    public String chartBoostId;
    public String chartBoostSig;
    public String vungleId;
    public String facebookId;
}
