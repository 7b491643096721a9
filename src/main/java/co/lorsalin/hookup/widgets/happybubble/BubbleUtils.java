/*
 * Size helper of the bubble views.
 */
package co.lorsalin.hookup.widgets.happybubble;

import android.content.Context;

public class BubbleUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
