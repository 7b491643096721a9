/*
 * Typed get and put helpers over the "lucky_sp" SharedPreferences file, a different file from the
 * one CacheUtils reads. All calls share one lazily created instance. The context parameters go
 * unused, because the file is always opened from the application context. Writes use apply, so
 * they take effect in memory at once and reach disk in the background.
 */
package co.lorsalin.hookup.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import co.lorsalin.hookup.app.AppApplication;

public abstract class PrefsHelper {
    /**
     * volatile lets the double-checked lock in getPrefs publish a fully built instance to other
     * threads.
     */
    private static volatile SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // opening the file twice.
            synchronized (SharedPreferences.class) {
                if (prefs == null) {
                    prefs = AppApplication.getInstance().getApplicationContext().getSharedPreferences("lucky_sp", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public static String getString2(Context context, final String key, final String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString2(Context context, final String key, final String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static int getInt2(Context context, final String key, final int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt2(Context context, final String key, final int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean2(Context context, final String key, final boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean2(Context context, final String key, final boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong2(Context context, final String key, final long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putLong2(Context context, final String key, final long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

}
