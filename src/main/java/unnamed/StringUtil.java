package unnamed;

import android.util.Log;

/**
 * Small string helpers used by the screens.
 */
public class StringUtil {
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return builder(text);
    }

    public static String concat(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, message);
    }
}
