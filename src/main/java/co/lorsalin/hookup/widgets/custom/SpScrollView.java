/*
 * A ScrollView whose touch interception can be switched off at runtime, so child views keep
 * gestures that the scroll view would otherwise claim.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SpScrollView extends ScrollView {
    /**
     * Starts true, so the view behaves as a plain ScrollView until setCanScrolling(false) is
     * called.
     */
    private boolean canScrolling = true;

    public SpScrollView(Context context) {
        super(context);
    }

    public SpScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuits: when false, super is not consulted and no gesture is intercepted.
        return canScrolling && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setCanScrolling(boolean canScrolling) {
        this.canScrolling = canScrolling;
    }
}
