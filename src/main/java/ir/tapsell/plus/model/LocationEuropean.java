/*
 * A single public boolean holding the EU answer, false by default.
 */
package ir.tapsell.plus.model;

/**
 * The server's answer whether the user is in the EU.
 */
public class LocationEuropean {
    public boolean result;
}
