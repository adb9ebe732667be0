/*
 * Three serving modes for a zone, where NONE means it is not served.
 */
package ir.tapsell.plus.model;

/**
 * How a zone is served: by its waterfall, by Tapsell alone, or not at all.
 */
public enum WaterfallAvailable {
    WATERFALL,
    TAPSELL,
    NONE
}
