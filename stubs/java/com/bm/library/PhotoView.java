// Stand-in for PhotoView (bm): an image view that, once enabled, zooms to 2x and back on a double tap.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean enabled;
    private final GestureDetector detector;

    public PhotoView(Context context) { this(context, null); }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDoubleTap(MotionEvent e) {
                // Scales the whole view about its pivot, where PhotoView zooms the image within
                // the view's bounds.
                float s = getScaleX() > 1f ? 1f : 2f;
                setScaleX(s);
                setScaleY(s);
                return true;
            }
        });
    }

    public void enable() { enabled = true; }

    @Override public boolean onTouchEvent(MotionEvent e) {
        if (!enabled) return super.onTouchEvent(e);
        detector.onTouchEvent(e);
        super.onTouchEvent(e);
        return true;
    }
}
