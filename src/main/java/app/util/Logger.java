/*
 * The app's debug log: writes to logcat under a default tag or the caller's tag.
 */
package app.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "App";

    private Logger() {
    }

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
