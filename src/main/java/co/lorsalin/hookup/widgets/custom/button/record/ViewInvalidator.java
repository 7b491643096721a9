/*
 * Collects redraw requests for one view in two pending flags plus a delay, and sends them in
 * flush(): an immediate postInvalidate(), a delayed one, or both. flush() then resets every field,
 * so each pending request is posted only once.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

import android.view.View;

public class ViewInvalidator {

    private long delay;

    private boolean invalidateDelayedPending;
    private boolean invalidatePending;

    private final View view;

    public ViewInvalidator(View view) {
        this.view = view;
    }

    private void reset() {
        invalidatePending = false;
        invalidateDelayedPending = false;
        setDelay(0L);
    }

    long getDelay() {
        return delay;
    }

    /**
     * The post* variants can be called from any thread. After posting, reset() clears both flags
     * and sets the delay back to 0.
     */
    void flush() {
        if (isInvalidatePending()) {
            view.postInvalidate();
        }
        if (isInvalidateDelayedPending()) {
            view.postInvalidateDelayed(getDelay());
        }
        reset();
    }

    boolean isInvalidateDelayedPending() {
        return invalidateDelayedPending;
    }

    public boolean isInvalidatePending() {
        return invalidatePending;
    }

    void setDelay(long delay) {
        this.delay = delay;
    }
}
