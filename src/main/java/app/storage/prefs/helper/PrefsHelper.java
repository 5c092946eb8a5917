/*
 * Static wrappers over private SharedPreferences files named by the caller. Each call looks the
 * file up again, and writes go through apply, so they return before the change reaches disk.
 */
package app.storage.prefs.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's SharedPreferences files ("cleanRobot", "appConfigue", "user_info").
 */
public class PrefsHelper {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defaultValue) {
        return prefs(context, file).getInt(key, defaultValue);
    }

    public static String get(Context context, String file, String key) {
        // A missing key reads as an empty string, so callers cannot tell it apart from a stored
        // empty value.
        return prefs(context, file).getString(key, "");
    }

    /**
     * Removes every key in the named file, not a single entry.
     */
    public static void clear(Context context, String file) {
        prefs(context, file).edit().clear().apply();
    }
}
