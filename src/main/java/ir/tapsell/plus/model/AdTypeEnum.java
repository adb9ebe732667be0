/*
 * Four ad formats, with banners in standard and native form.
 */
package ir.tapsell.plus.model;

/**
 * The kinds of ad a request asks for.
 */
public enum AdTypeEnum {
    STANDARD_BANNER,
    NATIVE_BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
