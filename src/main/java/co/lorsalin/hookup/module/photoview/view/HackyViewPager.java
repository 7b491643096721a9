/*
 * A ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown
 * while intercepting touches, logs them through Sentry, and reports that it did not intercept.
 * Both photo viewer activities use it as their pager.
 */
package co.lorsalin.hookup.module.photoview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import io.sentry.android.core.SentryLogcatAdapter;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets the touch continue to the child page instead of crashing the
        // activity.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            SentryLogcatAdapter.e("HackyViewPager", "hacky viewpager error1");
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            SentryLogcatAdapter.e("HackyViewPager", "hacky viewpager error2");
            return false;
        }
    }
}
