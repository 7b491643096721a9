/*
 * Tap-to-focus marker over a camera preview: startFocus centres the "focusing" image on the tapped
 * point, onFocusSuccess/onFocusFailed swap in the result image, and the marker hides shortly after.
 */
package co.lorsalin.hookup.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.DrawableIds;
import app.res.StyleableAttrs;

public class FocusImageView extends AppCompatImageView {
    private static final long HIDE_DELAY_MS = 1000L;
    private int focusingId = DrawableIds.focus_focusing;
    private int successId = DrawableIds.focus_focused;
    private int failId = DrawableIds.focus_focus_failed;
    private final Runnable hide = () -> setVisibility(View.GONE);

    public FocusImageView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.FocusImageView);
        focusingId = a.getResourceId(StyleableAttrs.FocusImageView_focus_focusing_id, focusingId);
        successId = a.getResourceId(StyleableAttrs.FocusImageView_focus_success_id, successId);
        failId = a.getResourceId(StyleableAttrs.FocusImageView_focus_fail_id, failId);
        a.recycle();
        setVisibility(View.GONE);
    }

    public void startFocus(Point point) {
        removeCallbacks(hide);
        ViewGroup.LayoutParams lp = getLayoutParams();
        int w = lp != null && lp.width > 0 ? lp.width : getWidth();
        int h = lp != null && lp.height > 0 ? lp.height : getHeight();
        setTranslationX(point.x - getLeft() - w / 2f);
        setTranslationY(point.y - getTop() - h / 2f);
        setImageResource(focusingId);
        setVisibility(View.VISIBLE);
        postDelayed(hide, HIDE_DELAY_MS * 3);
    }

    public void onFocusSuccess() {
        finish(successId);
    }

    public void onFocusFailed() {
        finish(failId);
    }

    private void finish(int imageId) {
        removeCallbacks(hide);
        setImageResource(imageId);
        postDelayed(hide, HIDE_DELAY_MS);
    }
}
