/*
 * Shows a looping loading animation in which four child views bob up and down, views 1 and 3
 * moving down while views 2 and 4 move up. The two- and three-argument constructors inflate the
 * layout and build one AnimatorSet that plays four endlessly reversing translationY animators
 * together. isAnimating stops repeated calls from restarting the set, and showLoading and
 * hideLoading pair the view's visibility with starting and ending it.
 */
package co.lorsalin.hookup.widgets.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;

import java.util.ArrayList;

public class CardLoadingLayout extends FrameLayout {

    private AnimatorSet animatorSet;
    private View view1, view2, view3, view4;
    private ArrayList<Animator> animators;
    private boolean isAnimating = false;

    /**
     * This constructor inflates the layout and builds the animators with no attributes.
     */
    public CardLoadingLayout(Context context) {
        super(context);
        initAnimations(context, null);
    }

    public CardLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations(context, attrs);
    }

    public CardLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimations(context, attrs);
    }

    private void initAnimations(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated or built, so animatorSet stays null there too.
        if (isInEditMode()) {
            return;
        } else {
            LayoutInflater.from(context).inflate(LayoutRes.layout_card_loading, this);
        }
        view1 =  findViewById(ResourceIds.view_1);
        view2 =  findViewById(ResourceIds.view_2);
        view3 = findViewById(ResourceIds.view_3);
        view4 =  findViewById(ResourceIds.view_4);
        int duration = 800;
        int offsetDp = 10;
        // The swing is 10dp converted to pixels; on a density of 3 that is 30px each way, taking
        // 800ms out and 800ms back.
        int offset = DensityUtils.dp2px(context, offsetDp);
        animatorSet = new AnimatorSet();
        ObjectAnimator animatorUp1 = ObjectAnimator.ofFloat(view1, "translationY", offset);
        animatorUp1.setDuration(duration);
        // INFINITE with REVERSE means the animation never ends by itself; only stopLoading ends
        // it.
        animatorUp1.setRepeatCount(ObjectAnimator.INFINITE);
        animatorUp1.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator animatorUp2 = ObjectAnimator.ofFloat(view2, "translationY", -offset);
        animatorUp2.setDuration(duration);
        animatorUp2.setRepeatCount(ObjectAnimator.INFINITE);
        animatorUp2.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator animatorUp3 = ObjectAnimator.ofFloat(view3, "translationY", offset);
        animatorUp3.setDuration(duration);
        animatorUp3.setRepeatCount(ObjectAnimator.INFINITE);
        animatorUp3.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator animatorUp4 = ObjectAnimator.ofFloat(view4, "translationY", -offset);
        animatorUp4.setDuration(duration);
        animatorUp4.setRepeatCount(ObjectAnimator.INFINITE);
        animatorUp4.setRepeatMode(ObjectAnimator.REVERSE);
        animators = new ArrayList<>();
        animators.add(animatorUp1);
        animators.add(animatorUp2);
        animators.add(animatorUp3);
        animators.add(animatorUp4);
        // playTogether starts all four at once so the alternating up and down motion stays in
        // step.
        animatorSet.playTogether(animators);
    }

    public void hideLoading() {
        stopLoading();
        setVisibility(GONE);
    }

    public boolean isLoading() {
        return isAnimating;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        startLoading();
    }

    public void startLoading() {
        // The flag stops a second start from restarting an animation that is already running.
        if (!isLoading()) {
            animatorSet.start();
            isAnimating = true;
        }
    }

    public void stopLoading() {
        if (isLoading()) {
            // After end() the flag is cleared, so the next startLoading starts the set again.
            animatorSet.end();
            isAnimating = false;
        }
    }

}
