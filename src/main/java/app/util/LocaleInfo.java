/*
 * The app language: "system" or a code such as "en", "pt", "zh_TW", stored per account in
 * AppGlobal, applied to an activity's resources, and read back as a Locale or a language tag.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

import co.lorsalin.hookup.app.AppGlobal;

public abstract class LocaleInfo {

    /** The chosen locale, or the device's when the setting is "system". */
    public static Locale getLocale() {
        String code = AppGlobal.getAppLocaleLanguage();
        if (TextUtils.isEmpty(code) || "system".equals(code)) {
            return Locale.getDefault();
        }
        String[] parts = code.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    public static void setLanguage(String code) {
        AppGlobal.setAppLocaleLanguage(code);
    }

    /** Puts the chosen locale into the context's resources configuration. */
    public static void applyLocale(Context context) {
        Locale locale = getLocale();
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(getLocale()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Languages whose labels run long (German, French, Spanish, Portuguese, Russian, Italian). */
    public static boolean isLongTextLanguage() {
        String lang = getLanguage();
        return "de".equals(lang) || "fr".equals(lang) || "es".equals(lang) || "pt".equals(lang)
                || "ru".equals(lang) || "it".equals(lang);
    }

    /** Languages whose glyphs are wide (Chinese, Japanese, Korean, Thai). */
    public static boolean isWideTextLanguage() {
        String lang = getLanguage();
        return "zh".equals(lang) || "ja".equals(lang) || "ko".equals(lang) || "th".equals(lang);
    }

    /** Locales that measure in miles and feet: the United States, Liberia and Myanmar. */
    public static boolean isImperial() {
        String country = Locale.getDefault().getCountry();
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }
}
