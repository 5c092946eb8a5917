package b.f.a.b;

import android.content.Context;

import app.storage.prefs.helper.Analytics;

/**
 * Short names for Analytics: a = read an int / write a String, b = write an int.
 */
public class a_2 {
    public static int a(Context context, String file, String key, int defaultValue) {
        return Analytics.getInt(context, file, key, defaultValue);
    }

    public static void a(Context context, String file, String key, String value) {
        Analytics.putString(context, file, key, value);
    }

    public static void b(Context context, String file, String key, int value) {
        Analytics.put(context, file, key, value);
    }
}
