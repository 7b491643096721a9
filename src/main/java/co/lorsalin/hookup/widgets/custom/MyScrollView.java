/*
 * Extends NestedScrollView to watch raw touches and the scroll position without consuming
 * anything. dispatchTouchEvent records the down point and marks a drag once movement passes the
 * system touch slop. When a non-drag gesture ends, it reports onEdgeTap if the touch x lies within
 * a left-hand band. Every event is then passed on to the normal scrolling logic. onScrollChanged
 * posts a ScrollEvent through EventBus only when the view leaves or returns to scroll
 * position 0. onMeasure stores scrollRange as the child's height beyond the viewport.
 */
package co.lorsalin.hookup.widgets.custom;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import app.util.DensityUtils;
import app.util.Logger;

import co.lorsalin.hookup.entity.event.ScrollEvent;

public class MyScrollView extends NestedScrollView {
    float downX = 0;
    float moveX = 0;
    float downY = 0;
    float moveY = 0;

    /**
     * True once the current gesture has moved beyond touchSlop on either axis; reset on every
     * ACTION_DOWN.
     */
    boolean dragging = false;

    private int touchSlop;

    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    private Context context;

    private OnEdgeTapListener listener;

    private int scrollRange;

    /**
     * Starts true, so resting at the top posts nothing; only transitions away from or back to the
     * top post events.
     */
    private boolean isTop=true;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.log("[TOUCH]SSCdispatchTouchEvent=" + ev.getAction());
        // getAction() includes the pointer-index bits, so secondary-pointer events match none of
        // these cases and pass straight through.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                // Distance is measured from the down point, not the previous move. With a
                // touchSlop of 24, a finger that ends up 25 px from where it landed counts as a
                // drag.
                if ((Math.abs(downX - moveX) > touchSlop) || (Math.abs(downY - moveY) > touchSlop)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // ACTION_CANCEL is handled like a lift, so a cancelled gesture that never dragged can
            // also report a tap.
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                // a tap without dragging on the left part of the screen notifies the listener
                if (!dragging) {
                    float x = ev.getX();
                    try {
                        // The band is a third of the screen width minus 100, with a floor of 200.
                        // A 1080 px wide screen gives 260, and a 540 px screen gives 80, which is
                        // raised to 200. The context must be an Activity: otherwise the cast
                        // throws, the exception is caught, and no tap is reported.
                        float hs = DensityUtils.getScreenInfo((Activity) context).getWidth() / 3f - 100f;
                        if (hs < 200f) {
                            hs = 200f;
                        }

                        Logger.log("[SSS]点击~~~~x=" + x + ",hs=" + hs);

                        // x is relative to this view, so the band is measured from the view's left
                        // edge rather than the screen's.
                        if (x < hs) {
                            Logger.log("[SSS]点击~~~~");
                            if (listener != null) {
                                listener.onEdgeTap();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }

        if (dragging) {
            Logger.log("[SSS]滑动~~~~");
        }
        // The event is always forwarded, so scrolling and child clicks keep working, and an edge
        // tap can also land as a child click.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnMyScrollViewClickListener(OnEdgeTapListener listener) {
        this.listener = listener;
    }

    public interface OnEdgeTapListener {
        void onEdgeTap();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Reads the single child that NestedScrollView allows. scrollRange is negative when the
        // content is shorter than the view: an 800 px child in a 1000 px view gives -200.
        View view = getChildAt(0);
        int sh = view.getMeasuredHeight();
        int mh = getMeasuredHeight();
        scrollRange = sh - mh;
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only the first scroll away from 0 and the first return to 0 post an event; the scrolls
        // in between post nothing.
        if (getScrollY() == 0) {
            Log.i("kkk", "滑到头了!触顶事件 mIsTop=" + isTop);
            if (!isTop) {
                ScrollEvent scrollEvent = new ScrollEvent();
                scrollEvent.setTop(true);
                EventBus.getDefault().post(scrollEvent);
                isTop=true;
            }
        } else {
            Log.i("kkk", "滑动！mIsTop=" + isTop);
            if (isTop) {
                ScrollEvent scrollEvent = new ScrollEvent();
                scrollEvent.setTop(false);
                EventBus.getDefault().post(scrollEvent);
                isTop=false;
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
