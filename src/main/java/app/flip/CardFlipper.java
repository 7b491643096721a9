/*
 * Turns a view around the X axis (1), the Y axis (2) or both (3) with an animation. With two face
 * ids set, the face shown swaps when the turn passes the edge-on point, so a card shows its other
 * side. With touch enabled, a drag turns the view by hand.
 */
package app.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

public class CardFlipper {
    public interface OnFlipListener {
        void onFlipEnd(float fromDegree, float toDegree);
    }

    private final View view;
    /**
     * direction is a bit mask: 2 turns around Y, 1 around X, and 3 does both.
     */
    private final int firstId, secondId, direction;
    private final OnFlipListener listener;
    /**
     * keepState false puts both rotations back to 0 after an animation; reverse negates the target
     * angle passed to rotate.
     */
    private boolean keepState, reverse;
    private float touchX, touchY;

    private CardFlipper(Builder b) {
        view = b.view;
        firstId = b.firstId;
        secondId = b.secondId;
        direction = b.direction;
        listener = b.listener;
        // The camera distance grows with scale; at scale 1 it is 8000 times the screen density, as
        // in AnimationUtils2.
        view.setCameraDistance(b.scale * 8000 * view.getResources().getDisplayMetrics().density);
    }

    public void setKeepState(boolean keepState) {
        this.keepState = keepState;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setTouchEnabled(boolean enabled) {
        // Passing false removes the listener entirely. While enabled, every touch event is
        // consumed.
        view.setOnTouchListener(enabled ? (v, e) -> onTouch(e) : null);
    }

    private boolean onTouch(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = e.getRawX();
            touchY = e.getRawY();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // A drag across the full width or height is 180 degrees. For example, a 90px move on a
            // 360px-wide view gives dx = 45.
            float dx = (e.getRawX() - touchX) / view.getWidth() * 180;
            float dy = (e.getRawY() - touchY) / view.getHeight() * 180;
            touchX = e.getRawX();
            touchY = e.getRawY();
            if ((direction & 2) != 0) apply(2, view.getRotationY() + dx);
            // X rotation subtracts dy, the opposite sign of Y's use of dx.
            if ((direction & 1) != 0) apply(1, view.getRotationX() - dy);
        }
        return true;
    }

    /** Turns around the given axis to degree (absolute) over duration ms. */
    public void rotate(final int axis, float degree, int duration) {
        // For axis 3 both axes animate from the current Y angle, since bit 2 is checked first.
        final float from = (axis & 2) != 0 ? view.getRotationY() : view.getRotationX();
        // degree is the absolute end angle; with reverse, rotate(2, 180, …) animates to -180.
        final float to = reverse ? -degree : degree;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            if ((axis & 2) != 0) apply(2, value);
            if ((axis & 1) != 0) apply(1, value);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The reset happens before the listener runs, so the listener sees rotation 0 when
                // keepState is false.
                if (!keepState) {
                    view.setRotationX(0);
                    view.setRotationY(0);
                }
                if (listener != null) {
                    // The listener receives the start angle and the possibly negated target, not
                    // the angle after any reset.
                    listener.onFlipEnd(from, to);
                }
            }
        });
        animator.start();
    }

    private void apply(int axis, float degree) {
        if (axis == 2) view.setRotationY(degree); else view.setRotationX(degree);
        // Faces are switched only when both ids are nonzero.
        if (firstId != 0 && secondId != 0) {
            // Faces: the first shows while the turn is nearer 0 (mod 360), the second otherwise.
            float d = Math.abs(degree % 360);
            boolean first = d < 90 || d > 270;
            // Faces are looked up inside the turned view, and a missing one is skipped.
            View a = view.findViewById(firstId), b = view.findViewById(secondId);
            if (a != null) a.setVisibility(first ? View.VISIBLE : View.GONE);
            if (b != null) b.setVisibility(first ? View.GONE : View.VISIBLE);
        }
    }

    public static class Builder {
        private final View view;
        /**
         * By default a flip turns around Y, with camera scale 1 and no faces.
         */
        private int firstId, secondId, direction = 2;
        private float scale = 1f;
        private OnFlipListener listener;

        public Builder(View view) {
            this.view = view;
        }

        public Builder setViewIds(int firstId, int secondId) {
            this.firstId = firstId;
            this.secondId = secondId;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setListener(OnFlipListener listener) {
            this.listener = listener;
            return this;
        }

        public CardFlipper build() {
            return new CardFlipper(this);
        }
    }
}
