/*
 * Scroll view of the profile sheet. It reports how far it is scrolled, as a percentage of its
 * scroll range, and whether it is at the top. While in full-screen mode (the photo fills the
 * screen) or while the listener blocks it, it does not scroll.
 */
package co.lorsalin.hookup.widgets.custom.draggableview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DraggableScrollView extends ScrollView {

    private ScrollListener listener;
    private boolean fullScreen;

    public DraggableScrollView(Context context) {
        super(context);
    }

    public DraggableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    private boolean locked() {
        return fullScreen || (listener != null && listener.a());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked() && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked() && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) return;
        int range = getChildCount() > 0 ? Math.max(0, getChildAt(0).getHeight() - getHeight()) : 0;
        int percent = range == 0 ? 0 : t * 100 / range;
        listener.b(percent);
        listener.c(t <= 0);
        listener.d(percent);
    }

    /**
     * a() says whether scrolling is blocked now, b(percent) and d(percent) report the scroll
     * position, c(isOnTop) whether the top is reached.
     */
    public interface ScrollListener {
        boolean a();

        void b(int scrollPercentage);

        void c(boolean isOnTop);

        void d(int scrollPercentage);
    }
}
