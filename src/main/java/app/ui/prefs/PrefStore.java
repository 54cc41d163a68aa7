/*
 * Wraps one private SharedPreferences file so that callers read and write settings by key, always
 * as strings.
 */
package app.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all kept as strings in one SharedPreferences file.
 */
public class PrefStore {

    private final SharedPreferences preferences;

    public PrefStore(Context context) {
        preferences = context.getSharedPreferences("clock_settings", Context.MODE_PRIVATE);
    }

    /**
     * Gives "" for a key never set.
     */
    public String get(String key) {
        // Callers must check for "" before parsing a number.
        return preferences.getString(key, "");
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
