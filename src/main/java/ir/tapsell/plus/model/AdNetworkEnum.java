/*
 * Fixed set of ad network identifiers, where UNKNOWN is a value of its own rather than null.
 */
package ir.tapsell.plus.model;

/**
 * The ad networks a waterfall entry or a response can name.
 */
public enum AdNetworkEnum {
    TAPSELL,
    AD_MOB,
    UNITY_ADS,
    APPLOVIN,
    VUNGLE,
    CHART_BOOST,
    FACEBOOK,
    AD_COLONY,
    UNKNOWN
}
