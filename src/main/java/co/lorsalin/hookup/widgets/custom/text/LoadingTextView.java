/*
 * Text view that shows its content followed by one to three dots that cycle while loading runs.
 * Each step lasts a third of the set duration; it stops when the view is hidden or detached.
 */
package co.lorsalin.hookup.widgets.custom.text;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single Runnable drives the animation by reposting itself on the view's message queue, each
 * time rebuilding the text from content plus a dot count. startLoading resets the count and queues
 * it. stopLoading clears the flag and removes pending posts; the view reaches it when it is hidden
 * or detached. setTextContent and setDuring only store values, and the next tick picks them up.
 */
public class LoadingTextView extends AppCompatTextView {

    private String content = "";
    private int during = 1500;
    private int dots;
    private boolean loading;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!loading) return;
            // The count runs 1, 2, 3, 1 and so on. It starts at 0, so the first tick shows one
            // dot, and with dots at 3 the next is 3 % 3 + 1 = 1.
            dots = dots % 3 + 1;
            StringBuilder sb = new StringBuilder(content);
            for (int i = 0; i < dots; i++) sb.append('.');
            setText(sb);
            // With the default 1500 ms each step waits 500 ms. A duration below 3 divides down to
            // 0, and so does any negative value through Math.max, which leaves a 1 ms wait.
            postDelayed(this, Math.max(1, during / 3));
        }
    };

    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextContent(String content) {
        this.content = content == null ? "" : content;
    }

    public void setDuring(int during) {
        this.during = during;
    }

    public void setTextSizeAndColor(int sizeSp, int color) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        setTextColor(color);
    }

    public void startLoading() {
        // Removing any queued tick first stops a second start from running two chains that would
        // advance the dots twice as fast.
        stopLoading();
        loading = true;
        dots = 0;
        post(tick);
    }

    private void stopLoading() {
        loading = false;
        removeCallbacks(tick);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both stop the loop. Becoming VISIBLE again does not restart it, so
        // startLoading must be called again.
        if (visibility != VISIBLE) stopLoading();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }
}
