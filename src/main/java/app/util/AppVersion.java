/*
 * The installed app's version name and code, read from the package manager.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Abstract with static methods only; each call re-reads the package info instead of caching it.
 */
public abstract class AppVersion {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Lookup failures give null, which both getters treat as unknown.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        // Returns "" when the info or its versionName is missing, never null.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        // 0 stands for an unknown version code.
        return info != null ? info.versionCode : 0;
    }
}
