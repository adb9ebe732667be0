/*
 * Five states: two describe location and three describe the user's own answer.
 */
package ir.tapsell.plus.model;

/**
 * The user's consent status, worked out from the stored location and answer.
 */
public enum GdprEnum {
    UNKNOWN_LOCATION,
    OUTSIDE_EU,
    UNKNOWN_USER_CONSENT,
    USER_APPROVED,
    USER_DECLINE
}
