package common.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts log texts and small lists.
 */
public class LogMessageBuilder {
    public static StringBuilder begin(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder start(String text) {
        return begin(text);
    }

    public static StringBuilder newBuilder(String text) {
        return begin(text);
    }

    public static String appendClassName(Class<?> cls, StringBuilder builder) {
        return builder.append(cls.getSimpleName()).toString();
    }

    public static List<String> listOf(String... items) {
        return new ArrayList<String>(Arrays.asList(items));
    }
}
