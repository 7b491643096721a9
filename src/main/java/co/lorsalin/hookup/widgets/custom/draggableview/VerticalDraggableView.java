/*
 * Frame whose content can be dragged down to close. A downward drag is taken only while the
 * inner scroll content is at its top (setScrollToTop) and the listener does not block it; the
 * content follows the finger, and when let go past a quarter of the height (or flung down) it
 * slides out and the listener hears e(), otherwise it slides back.
 */
package co.lorsalin.hookup.widgets.custom.draggableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import draggable.DraggableListener;

/**
 * Drag state is shared between the intercept and touch handlers. close() latches closed, which
 * blocks every touch until resetPosition() clears it.
 */
public class VerticalDraggableView extends FrameLayout {

    private final int touchSlop;
    private DraggableListener listener;
    /**
     * The owner sets this from the inner content's scroll position. While it is false, a downward
     * move is not intercepted and the children keep it. It defaults to true.
     */
    private boolean scrollToTop = true;
    private boolean dragging;
    /**
     * Set by close() and cleared only by resetPosition(). While set, blocked() makes both touch
     * hooks return false.
     */
    private boolean closed;
    private float downY;
    private long downTime;

    public VerticalDraggableView(Context context) {
        this(context, null);
    }

    public VerticalDraggableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDraggableListener(DraggableListener listener) {
        this.listener = listener;
    }

    public void setScrollToTop(boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
    }

    private boolean blocked() {
        // Any of three things stops the view from taking touches: it is disabled, a close has
        // latched, or listener.a() returns true. Events then return false and go elsewhere.
        return !isEnabled() || closed || (listener != null && listener.a());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (blocked()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downTime = ev.getEventTime();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only intercepting needs scrollToTop, since children hold the gesture until this
                // returns true. onTouchEvent does not check it again.
                if (scrollToTop && ev.getRawY() - downY > touchSlop) {
                    dragging = true;
                    // b() is heard once per drag, at the moment the drag starts, from here or from
                    // onTouchEvent.
                    if (listener != null) listener.b();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (blocked()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downTime = ev.getEventTime();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Upward motion clamps to 0, so the content never moves above its place.
                float dy = Math.max(0, ev.getRawY() - downY);
                if (!dragging && dy > touchSlop) {
                    dragging = true;
                    if (listener != null) listener.b();
                }
                if (dragging) {
                    moveContent(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float moved = ev.getRawY() - downY;
                    long ms = Math.max(1, ev.getEventTime() - downTime);
                    // The threshold is a quarter of the height, so an 800 px view needs more than
                    // 200 px. A release faster than 1.5 px per ms also closes.
                    if (moved > getHeight() / 4f || moved / ms > 1.5f) {
                        close();
                    } else {
                        resetPosition();
                        // c() is heard only when a drag is let go short of closing.
                        if (listener != null) listener.c();
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Moves every child by the same amount. The listener's d() gets the drag as a whole percentage
     * of the height, so 200 px of 800 reports 25.
     */
    private void moveContent(float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(dy);
        }
        // Skipped while the height is still 0, before layout, when the percentage has no meaning.
        if (listener != null && getHeight() > 0) {
            listener.d((int) (dy * 100 / getHeight()));
        }
    }

    /** Slides the content out downwards and reports e(). */
    public void close() {
        // Later calls do nothing until resetPosition(), so e() is heard once per close.
        if (closed) return;
        closed = true;
        int h = getHeight();
        // With no children there is nothing to animate, so e() is reported at once.
        if (getChildCount() == 0) {
            if (listener != null) listener.e();
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first child's animation reports its end. All children animate for the same
            // 200 ms, so the others finish together with it.
            if (i == 0) {
                child.animate().translationY(h).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.e();
                    }
                }).start();
            } else {
                child.animate().translationY(h).setDuration(200).start();
            }
        }
    }

    /** Puts the content back in place. */
    public void resetPosition() {
        // Clearing the latch lets drags and close() work again, even before the slide back
        // finishes.
        closed = false;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationY(0).setDuration(200).start();
        }
    }

    /** Closes an open panel, or brings a closed one back. */
    public void toggle() {
        // Chooses by the latch rather than by the current translation, so a panel in mid-drag
        // counts as open.
        if (closed) {
            resetPosition();
        } else {
            close();
        }
    }
}
