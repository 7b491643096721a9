// Stand-in for ScaleRatingBar's BaseRatingBar: a row of five stars; touching a star sets the rating to it (whole
// stars) and tells the listener.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int NUM_STARS = 5;
    private final ImageView[] stars = new ImageView[NUM_STARS];
    private OnRatingChangeListener listener;
    private float rating;

    public BaseRatingBar(Context context) { this(context, null); }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUM_STARS; i++) {
            stars[i] = new ImageView(context);
            addView(stars[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        showRating();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener l) { listener = l; }

    @Override public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled() || getWidth() <= 0) return false;
        // Ratings here are whole stars from 1 to 5; the library's bar can also give half or finer
        // steps through its step size.
        int star = Math.min(NUM_STARS, Math.max(1, (int) (e.getX() * NUM_STARS / getWidth()) + 1));
        if (e.getAction() == MotionEvent.ACTION_UP && star != rating) {
            rating = star;
            showRating();
            if (listener != null) listener.onRatingChange(this, rating, true);
        }
        return true;
    }

    private void showRating() {
        for (int i = 0; i < NUM_STARS; i++) stars[i].setImageResource(i < rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }
}
