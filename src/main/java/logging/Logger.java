package logging;

import android.util.Log;

/**
 * Debug logging of the work constraint classes.
 */
public final class Logger {
    private static final Logger INSTANCE = new Logger();

    /** Android log tags hold at most 23 characters. */
    public static String makeTag(String name) {
        return name.length() <= 23 ? name : name.substring(0, 23);
    }

    public static Logger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
