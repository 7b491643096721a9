/*
 * Reads strings, colours, drawables and string arrays from the application's resources, so code
 * without a Context at hand can look them up by id.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import co.lorsalin.hookup.app.AppApplication;

public abstract class ResourceUtils {

    private static Resources res() {
        return AppApplication.getInstance().getResources();
    }

    public static String getString(int id) {
        return res().getString(id);
    }

    public static String getFormattedString(int id, Object... args) {
        return res().getString(id, args);
    }

    public static String[] getStringArray(int id) {
        return res().getStringArray(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(AppApplication.getInstance(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(AppApplication.getInstance(), id);
    }
}
