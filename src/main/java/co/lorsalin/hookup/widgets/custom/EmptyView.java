/*
 * Container that lays out no children and never intercepts touches, and logs whether a gesture
 * that reaches its own onTouchEvent was a tap or a drag. The target view and the click-listener
 * setters only store or accept their arguments, so touch handling here has no effect beyond
 * logging.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.util.Logger;

public class EmptyView extends ViewGroup {
    boolean moved = false;
    float downX = 0;
    float moveX = 0;
    float downY = 0;
    float moveY = 0;
    private int pointerId =-1;
    private MyScrollView targetView;
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.log("[TOUCH]dispatchTouchEvent="+ev.getAction());
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger.log("[TOUCH]onInterceptTouchEvent="+ev.getAction());
        // Returning false leaves every event to the children first; this view sees an event only
        // when it falls through to its own onTouchEvent.
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log("[TOUCH]onTouchEvent="+event.getAction());
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh: the moved flag is reset and the origin is recorded
                // for later slop checks.
                moved = false;
                downX = event.getX();
                downY = event.getY();
                pointerId = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                // Movement on either axis beyond touchSlop marks the gesture as a drag. For
                // example, with a slop of 8, going from (10,10) to (10,19) sets moved, and moved
                // stays true until the next down.
                if(Math.abs(downX-moveX) > touchSlop || Math.abs(downY-moveY) > touchSlop){
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // A cancel is handled like an up, so a cancelled gesture that never moved is also
            // logged as a tap.
            case MotionEvent.ACTION_UP:
                pointerId = -1;
                if (!moved) {
                    Logger.log("[SSS]点击~~~~");
                }

                break;
        }
        // This check runs after every event, so once a drag is detected each later move and the
        // final up also log a swipe.
        if(moved){
            Logger.log("[SSS]滑动~~~~");
        }
        return super.onTouchEvent(event);
    }
    public void setTargetView(MyScrollView targetView) {
        this.targetView = targetView;
    }

    public void setOnEmptyViewClickListener(OnEmptyViewClickListener onEmptyViewClickListener) {
    }

    public interface OnEmptyViewClickListener{
    }
}
