/*
 * Content panel of the bottom-sheet dialogs. It follows a downward drag with its translation and,
 * when released more than a third of its height down (or flung down), asks its CloseListener to
 * close; a shorter drag springs back.
 */
package co.lorsalin.hookup.widgets.custom.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import listener.CloseListener;

/**
 * Both touch handlers share downY, downTime and dragging. ACTION_DOWN records them, and they feed
 * both the drag distance and the release speed.
 */
public class DlgContentLinearLayout extends LinearLayout {

    private CloseListener closeListener;
    /**
     * Minimum downward travel, in pixels, before a move counts as a drag. It comes from the system
     * view configuration.
     */
    private final int touchSlop;
    private float downY;
    private long downTime;
    private boolean dragging;

    public DlgContentLinearLayout(Context context) {
        this(context, null);
    }

    public DlgContentLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlgContentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downTime = ev.getEventTime();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward motion counts, because raw Y grows downward. An upward move never
                // starts a drag, so children keep their own scrolling.
                if (ev.getRawY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the gesture is taken from the children and the rest of it
        // arrives in onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downTime = ev.getEventTime();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (dy > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The panel follows the finger but is clamped at 0, so it never rises above
                    // its resting place.
                    setTranslationY(Math.max(0, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = ev.getRawY() - downY;
                // The duration is at least 1 ms, so the speed below never divides by zero.
                long ms = Math.max(1, ev.getEventTime() - downTime);
                // Closes on a release more than a third of the height down, or faster than 1.5 px
                // per ms. For a 600 px panel, a 201 px drag closes it, and so does a 90 px drag in
                // 50 ms (1.8 px/ms).
                boolean close = dragging && (moved > getHeight() / 3f || moved / ms > 1.5f);
                dragging = false;
                if (close && closeListener != null) {
                    // The panel first slides fully out. Then onClose runs and the translation
                    // returns to 0, so the view is back in place if it is shown again.
                    animate().translationY(getHeight()).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            closeListener.onClose();
                            setTranslationY(0);
                        }
                    }).start();
                } else {
                    // Also taken when no listener is set, so without one the panel always springs
                    // back.
                    animate().translationY(0).setDuration(150).start();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
