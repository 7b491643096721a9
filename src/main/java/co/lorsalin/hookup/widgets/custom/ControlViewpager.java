/*
 * A ViewPager that can lock horizontal paging in one direction and turns vertical swipes into
 * page-level events. When scrollable is true, it behaves as a plain ViewPager. Otherwise
 * onInterceptTouchEvent records the down point and refuses to intercept horizontal moves in a
 * forbidden direction. On release or cancel, it compares the vertical travel with the touch slop
 * and dispatches a CardPageSwipeUpDownEvent through EventBus.
 */
package co.lorsalin.hookup.widgets.custom;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import co.lorsalin.hookup.entity.event.CardPageSwipeUpDownEvent;

import app.util.Logger;

public class ControlViewpager extends ViewPager {

    private Context context;

    private boolean forbidGoLeft = false;
    private boolean forbidGoRight = false;
    /**
     * When true, all touch handling goes straight to ViewPager, and the direction locks and swipe
     * events are skipped.
     */
    private boolean scrollable = false;
    private float lastX, lastY;
    private int touchSlop;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public ControlViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControlViewpager(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The touch slop is the system's minimum distance in pixels before a move counts as a
        // scroll; it is the threshold for vertical swipes here.
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * set the flag that forbids the ViewPager to go left.
     *
     * @param forbidGoLeft true to forbid , false otherwise.
     */
    public void setForbidGoLeft(boolean forbidGoLeft) {
        this.forbidGoLeft = forbidGoLeft;
    }

    /**
     * @param forbidGoRight true to forbid , false otherwise.
     * @des set the flag that forbids the ViewPager to go right.
     */
    public void setForbidGoRight(boolean forbidGoRight) {
        this.forbidGoRight = forbidGoRight;
    }

    public void setScrollble(boolean b) {
        scrollable = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) return super.onInterceptTouchEvent(ev);
        final float x = ev.getX();
        final float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                lastY = y;
                break;
            }
            // A move counts as horizontal when its x change exceeds its y change, and a negative
            // dx is a finger moving left. Returning false in that case skips ViewPager's own
            // intercept logic, so the page does not start dragging in the forbidden direction.
            case MotionEvent.ACTION_MOVE: {
                float dx = x - lastX;
                float dy = y - lastY;
                if (Math.abs(dx) > Math.abs(dy)) {

                    if (forbidGoLeft && dx < 0) {
                        return false;
                    } else if (forbidGoRight && dx > 0) {
                        return false;
                    }

                    // Only lastX advances; lastY keeps the down position, so the release check
                    // measures the whole vertical travel.
                    lastX = x;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Upward travel beyond the slop sends event 0 and downward travel sends event 1,
                // and returning true intercepts the gesture. For example, down at y=500 and up at
                // y=420 with a slop of 24 gives -80, which is an upward swipe.
                if (Math.abs(y-lastY)>touchSlop){
                    if ((y-lastY)<0){
                        Logger.log("[CC]","上滑！！");
                        CardPageSwipeUpDownEvent cardPageSwipeUpDownEvent = new CardPageSwipeUpDownEvent(0);
                        EventBus.getDefault().post(cardPageSwipeUpDownEvent);
                        return true;
                    }else if ((y-lastY)>0){
                        Logger.log("[CC]","下滑！！");
                        CardPageSwipeUpDownEvent cardPageSwipeUpDownEvent = new CardPageSwipeUpDownEvent(1);
                        EventBus.getDefault().post(cardPageSwipeUpDownEvent);
                        return true;
                    }
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
