/*
 * Converts dp and sp to pixels, reads the screen, status bar and navigation bar sizes, and pads
 * views that sit under a translucent status bar.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.lorsalin.hookup.app.AppGlobal;

public abstract class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Adds the status bar height to the top padding of a view drawn under the status bar. */
    public static void applyStatusBarPadding(Context context, View view) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Gives a card view the card size stored in AppGlobal, once that size is known. */
    public static void adjustSize(Context context, View view) {
        int w = AppGlobal.getCardW1();
        int h = AppGlobal.getCardH1();
        if (view == null || w <= 0 || h <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(w, h);
        }
        lp.width = w;
        lp.height = h;
        view.setLayoutParams(lp);
    }

    public static ScreenInfo getScreenInfo(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return new ScreenInfo(dm.widthPixels, dm.heightPixels, dm.density);
    }

    public static class ScreenInfo {
        private final int width;
        private final int height;
        private final float density;

        public ScreenInfo(int width, int height, float density) {
            this.width = width;
            this.height = height;
            this.density = density;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public float getDensity() {
            return density;
        }
    }
}
