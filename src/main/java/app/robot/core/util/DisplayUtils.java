package app.robot.core.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Screen size and the app's language code.
 */
public class DisplayUtils {
    private static final List<String> LANGUAGES = Arrays.asList("zh", "en", "cs", "sk", "pl", "de", "ro");

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The language the user chose, else the phone's when the app offers it, else "en". */
    public static String getLanguage(Context context) {
        String stored = context.getSharedPreferences("appConfigue", Context.MODE_PRIVATE).getString("language", "");
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        String system = Locale.getDefault().getLanguage();
        return LANGUAGES.contains(system) ? system : "en";
    }
}
