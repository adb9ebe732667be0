/*
 * Wraps android.util.Log with a shared tag prefix and a global switch. Warnings and errors are
 * always written. Info, debug and verbose lines need enableLogging first and then pass a level
 * filter unless forced. Every public method goes through log, which splits long messages into
 * 1000-character pieces before writeLog picks the Log method for the level.
 */
package ir.tapsell.plus;

import android.util.Log;

public class TapsellLogger {

    static public boolean debugEnabled = false;
    /**
     * Length of the TAP_SDK_ prefix, subtracted from the 23-character tag limit that older Android
     * versions enforce.
     */
    private static final int tagPrefixLength = 8;
    private static int logLevel = Log.DEBUG;

    static public void enableLogging(int logLevel) {
        TapsellLogger.debugEnabled = true;
        TapsellLogger.logLevel = logLevel;
    }

    private static String buildTag(String tag) {
        // A tag longer than 15 characters is cut to 14, so the full tag is at most 22 characters;
        // a tag of exactly 15 characters is kept and gives 23.
        if (tag.length() > (23 - tagPrefixLength)) {
            return "TAP_SDK_" + tag.substring(0, (23 - tagPrefixLength) - 1);
        }
        return "TAP_SDK_" + tag;
    }

    private static String getDefaultTag() {
        return buildTag("");
    }

    public static void logError(String message) {
        log(false, Log.ERROR, getDefaultTag(), message);
    }

    public static void logInfo(boolean force, String tag, String message) {
        log(force, Log.INFO, buildTag(tag), message);

    }

    public static void logError(String tag, String message) {
        log(false, Log.ERROR, buildTag(tag), message);
    }

    public static void logDebug(boolean force, String tag, String message) {
        log(force, Log.DEBUG, buildTag(tag), message);
    }

    public static void logDebug(String tag, String message) {
        logDebug(false, tag, message);
    }

    public static void logDebug(boolean force, String message) {
        log(force, Log.DEBUG, getDefaultTag(), message);
    }


    private static boolean isEnabled() {
        return debugEnabled;
    }

    private static boolean shouldLog(boolean force, int level) {
        // warnings and errors are always logged
        if (level >= Log.WARN)
            return true;

        // Info, debug and verbose messages need enableLogging first. Unless forced, they are then
        // filtered against logLevel, which defaults to DEBUG.
        if (!isEnabled())
            return false;

        if (force)
            return true;

        // Android's level constants rise from VERBOSE to ERROR. With logLevel set to INFO, a debug
        // line is dropped and an info line is kept.
        return logLevel <= level;
    }

    private static void log(boolean force, int level, String tag, String message) {
        log(force, level, tag, message, null);
    }

    private static void log(boolean force, int level, String tag, String message, Throwable thr) {
        if (!shouldLog(force, level)) {
            return;
        }
        // A null message, as getMessage() gives for many exceptions, is written as "null".
        message = String.valueOf(message);

        // split long messages into chunks of 1000 characters
        for (int i = 0; i <= message.length() / 1000; i++) {
            // For a 2500-character message, i runs from 0 to 2 and writes the ranges 0-1000,
            // 1000-2000 and 2000-2500.
            int start = i * 1000;
            int end = (i + 1) * 1000;
            end = end > message.length() ? message.length() : end;
            writeLog(level, tag, message.substring(start, end), thr);
        }
    }

    private static void writeLog(int level, String tag, String message, Throwable thr) {
        // shouldLog lets levels outside these five, such as ASSERT, through, but they write
        // nothing here.
        switch (level) {
            case Log.INFO:
                Log.i(tag, message, thr);
                break;
            case Log.DEBUG:
                Log.d(tag, message, thr);
                break;
            case Log.ERROR:
                Log.e(tag, message, thr);
                break;
            case Log.VERBOSE:
                Log.v(tag, message, thr);
                break;
            case Log.WARN:
                Log.w(tag, message, thr);
                break;
        }
    }

}
