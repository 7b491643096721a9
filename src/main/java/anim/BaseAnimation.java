/*
 * A view slide in or out of one edge; direction 0 left, 1 right, 2 bottom, 3 top.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The setters return this for chaining. start reads the view's current width or height, so a view
 * of size 0 gets an offset of 0 and does not move.
 */
public abstract class BaseAnimation {
    protected final View view;
    private int direction;
    private long duration = 300L;
    private AnimationEndListener listener;

    protected BaseAnimation(View view) {
        this.view = view;
    }

    public BaseAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public BaseAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimation setListener(AnimationEndListener listener) {
        this.listener = listener;
        return this;
    }

    /** True when the view comes in: it starts off the edge and ends in place. */
    protected abstract boolean entering();

    public void start() {
        boolean horizontal = direction == 0 || direction == 1;
        float size = horizontal ? view.getWidth() : view.getHeight();
        // Left (0) and top (3) use a negative offset; any other direction value moves positive.
        // For example, direction 1 on a 400px-wide view exits from 0 to 400.
        float offset = (direction == 0 || direction == 3) ? -size : size;
        float from = entering() ? offset : 0f;
        float to = entering() ? 0f : offset;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, horizontal ? "translationX" : "translationY", from, to);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An exiting view is hidden and its translation cleared, so it sits back in place
                // for its next showing.
                if (!entering()) {
                    view.setVisibility(View.INVISIBLE);
                    view.setTranslationX(0f);
                    view.setTranslationY(0f);
                }
                if (listener != null) {
                    listener.onAnimationEnd(BaseAnimation.this);
                }
            }
        });
        // The view is made visible first so an entering view can be seen sliding in from its
        // offset.
        view.setVisibility(View.VISIBLE);
        animator.start();
    }
}
