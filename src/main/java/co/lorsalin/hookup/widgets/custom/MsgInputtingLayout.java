/*
 * Shows a three-dot typing indicator. init inflates the layout, colors the background and dots
 * according to AppGlobal.isDarkMode(), and builds one AnimatorSet in which each dot bobs
 * up and down forever. showDots makes the view visible and starts the set; hideDots ends the set
 * and removes the view from layout. The animating flag guards both, so start and end each run once
 * per show/hide cycle.
 */
package co.lorsalin.hookup.widgets.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;

import co.lorsalin.hookup.app.AppGlobal;

import java.util.ArrayList;

public class MsgInputtingLayout extends FrameLayout {
    private View dot1;
    private View dot2;
    private View dot3;

    private ArrayList animators;
    private AnimatorSet animatorSet;

    /**
     * Set by startDotAnimation and cleared by stopDotAnimation. It stops a running set from being
     * started again and keeps end from running on a set that was never started.
     */
    private boolean animating = false;


    public MsgInputtingLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MsgInputtingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MsgInputtingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated and animatorSet stays null.
        if (this.isInEditMode()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes.layout_msg_inputting, this);

        dot1 = this.findViewById(ResourceIds.view_1);
        dot2 = this.findViewById(ResourceIds.view_2);
        dot3 = this.findViewById(ResourceIds.view_3);

        // Travel distance: each dot moves between +2dp and -2dp. On a density-3 screen that is 6
        // px each way, or 12 px peak to peak.
        int p = DensityUtils.dp2px(context, 2f);

        animatorSet = new AnimatorSet();

        // Every animator runs 400 ms per leg and reverses at each end, so one full up-and-down
        // takes 800 ms. The 100 ms and 200 ms start delays on the second and third dots offset
        // them into a wave.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(dot1, "translationY", p, -p);
        animator1.setDuration(400);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(dot2, "translationY", p, -p);
        animator2.setDuration(400);
        animator2.setStartDelay(100);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(dot3, "translationY", p, -p);
        animator3.setDuration(400);
        animator3.setStartDelay(200);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setRepeatMode(ValueAnimator.REVERSE);

        animators = new ArrayList();
        animators.add(animator1);
        animators.add(animator2);
        animators.add(animator3);

        animatorSet.playTogether(animators);

        LinearLayout rootLayout = (LinearLayout) this.findViewById(ResourceIds.layout_root);
        // The theme drawables are applied only when a layout_root LinearLayout is found; otherwise
        // the layout's own backgrounds remain.
        if (rootLayout != null) {
            if(AppGlobal.isDarkMode()){
                rootLayout.setBackgroundResource(DrawableIds.bg_msg_inputting_dark);
                dot1.setBackgroundResource(DrawableIds.dot_msg_inputting_dark);
                dot2.setBackgroundResource(DrawableIds.dot_msg_inputting_dark);
                dot3.setBackgroundResource(DrawableIds.dot_msg_inputting_dark);
            }else {
                rootLayout.setBackgroundResource(DrawableIds.bg_msg_inputting);
                dot1.setBackgroundResource(DrawableIds.dot_msg_inputting);
                dot2.setBackgroundResource(DrawableIds.dot_msg_inputting);
                dot3.setBackgroundResource(DrawableIds.dot_msg_inputting);
            }
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void showDots() {
        this.setVisibility(View.VISIBLE);
        startDotAnimation();
    }

    /**
     * The set is stopped before the view is hidden, so a hidden indicator leaves no infinite
     * animation running.
     */
    public void hideDots() {
        stopDotAnimation();
        this.setVisibility(View.GONE);
    }

    /**
     * Repeated calls while the set is running do nothing, because the flag is already set.
     */
    public void startDotAnimation() {
        if (!isAnimating()) {
            animatorSet.start();
            animating = true;
        }
    }

    public void stopDotAnimation() {
        if (isAnimating()) {
            animatorSet.end();
            animating = false;
        }
    }

}
