/*
 * Touch helper for a camera preview: turns the touches it receives into pinch-scale, slide,
 * double-tap and single-tap callbacks.
 */
package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Each touch goes first to the scale detector, and to the gesture detector only while no pinch is
 * in progress, so slides and taps are not reported during a pinch. All events go to the one
 * Callback set by setCallback. With no callback set, events are still consumed but go nowhere.
 */
public class GestureListener implements View.OnTouchListener {
    public interface Callback {
        void onScale(float scale);

        void onSlide(float distanceX, float distanceY);

        void onDoubleTap(float x, float y);

        void onSingleTap(float x, float y);
    }

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private Callback callback;

    public GestureListener(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (callback != null) {
                    // The scale factor is relative to the previous scale event; for example, 1.05
                    // means the fingers spread 5% since then. Callers multiply the factors to get
                    // the total zoom.
                    callback.onScale(detector.getScaleFactor());
                }
                // Returning true tells the detector the event was used, so the next factor is
                // measured from this span.
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback != null) {
                    callback.onSingleTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (callback != null) {
                    callback.onDoubleTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the movement since the last scroll event, measured as previous
                // position minus current. Dragging right therefore gives a negative distanceX.
                if (callback != null && !scaleDetector.isInProgress()) {
                    callback.onSlide(distanceX, distanceY);
                }
                return true;
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always returning true keeps ACTION_DOWN consumed, so the view receives the rest of each
        // gesture.
        return true;
    }
}
