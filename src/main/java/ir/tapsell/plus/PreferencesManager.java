/*
 * Wraps one private SharedPreferences file named "tapsellPlusPreferences" in a lazily created
 * shared instance. init must be called with a Context before any get or put; until then every
 * accessor throws RuntimeException through getPreferences. Writes use apply, which updates the
 * in-memory values at once and saves them to disk in the background.
 */
package ir.tapsell.plus;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    private static PreferencesManager instance;
    private SharedPreferences pref;

    public static PreferencesManager getInstance() {
        if (instance == null)
            createInstance();
        return instance;
    }

    /**
     * Checks for null again under the class lock, so two racing first callers still create only
     * one instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            TapsellLogger.logDebug(false, "PreferencesManager", "make instance");
            instance = new PreferencesManager();
        }
    }

    void init(Context context) {
        pref = context.getSharedPreferences("tapsellPlusPreferences", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * A missing key returns an empty string rather than null.
     */
    public String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    private SharedPreferences getPreferences() {
        if (pref == null) {
            throw new RuntimeException("pref in null");
        }
        return pref;
    }
}
