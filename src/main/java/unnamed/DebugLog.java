/*
 * Thin wrappers over android.util.Log, one per level.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log calls, written through android.util.Log.
 */
public class DebugLog {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", so Log always receives a string.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        // Logs at verbose level.
        Log.v(tag, String.valueOf(msg));
    }
}
