/*
 * Typefaces of the font TextViews. Each face is loaded once from the app's assets (fonts/) and
 * falls back to the system face of the same weight when the asset is not there.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.graphics.Typeface;

import co.lorsalin.hookup.app.AppApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * A static-only holder. The private constructor stops instances.
 */
public final class FontUtils {
    /**
     * The key joins asset, family and style, so each getter keeps its own entry. The map is
     * touched only inside the synchronized load.
     */
    private static final Map<String, Typeface> cache = new HashMap<>();

    private FontUtils() {
    }

    /**
     * synchronized so that concurrent callers cannot load the same face twice or corrupt the
     * HashMap.
     */
    private static synchronized Typeface load(String asset, String family, int style) {
        String key = asset + "|" + family + "|" + style;
        Typeface face = cache.get(key);
        if (face == null) {
            try {
                // A null asset skips the asset load. createFromAsset throws a RuntimeException for
                // a missing or unreadable file, and that is caught so the fallback below applies.
                face = asset == null ? null : Typeface.createFromAsset(AppApplication.getInstance().getAssets(), "fonts/" + asset);
            } catch (RuntimeException e) {
                face = null;
            }
            if (face == null) {
                // The system face for the family and style is cached as well. A missing asset is
                // therefore tried once per key, not on every call.
                face = Typeface.create(family, style);
            }
            cache.put(key, face);
        }
        return face;
    }

    public static Typeface getBold() { return load("Gilroy-Bold.otf", "sans-serif", Typeface.BOLD); }

    /**
     * The getters ending in 2 pass no asset, so they return only the system face of that weight.
     */
    public static Typeface getBold2() { return load(null, "sans-serif", Typeface.BOLD); }

    public static Typeface getBlack() { return load("Gilroy-Black.otf", "sans-serif-black", Typeface.NORMAL); }

    public static Typeface getLight() { return load("Gilroy-Light.otf", "sans-serif-light", Typeface.NORMAL); }

    public static Typeface getLight2() { return load(null, "sans-serif-light", Typeface.NORMAL); }

    public static Typeface getMedium() { return load("Gilroy-Medium.otf", "sans-serif-medium", Typeface.NORMAL); }

    public static Typeface getMedium2() { return load(null, "sans-serif-medium", Typeface.NORMAL); }

    public static Typeface getMediumItalic() { return load("Gilroy-MediumItalic.otf", "sans-serif-medium", Typeface.ITALIC); }

    public static Typeface getRegular() { return load("Gilroy-Regular.otf", "sans-serif", Typeface.NORMAL); }

    public static Typeface getRegular2() { return load(null, "sans-serif", Typeface.NORMAL); }

    public static Typeface getSemiBold() { return load("Gilroy-Semibold.otf", "sans-serif-medium", Typeface.BOLD); }

    public static Typeface getMuse300() { return load("MuseoSans-300.otf", "sans-serif-light", Typeface.NORMAL); }

    public static Typeface getMuse500() { return load("MuseoSans-500.otf", "sans-serif", Typeface.NORMAL); }

    public static Typeface getMuse700() { return load("MuseoSans-700.otf", "sans-serif", Typeface.BOLD); }

    public static Typeface getMuse900() { return load("MuseoSans-900.otf", "sans-serif-black", Typeface.NORMAL); }
}
