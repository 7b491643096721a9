/*
 * Animates one split-flap digit made of four halves: a front upper and lower half over a back
 * upper and lower half. flipTo writes the new value into the back upper half and swings the front
 * upper half down to edge-on. finishFlip then copies the value into both front halves, lays the
 * upper one flat again and swings the lower one from edge-on to flat. At the end it gives the
 * value to the back lower half, so all four halves match. Each flip takes animationDuration, split
 * evenly between the two swings.
 */
package co.lorsalin.hookup.widgets.custom.fliptimer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;

import app.util.ResourceUtils;

public class CountDownDigit extends FrameLayout {

    private FrameLayout frontUpper;
    private FrameLayout frontLower;

    private FrameLayout backUpper;
    private FrameLayout backLower;

    private AlignedTextView frontUpperText;
    private AlignedTextView frontLowerText;

    private AlignedTextView backUpperText;
    private AlignedTextView backLowerText;

    /**
     * Total ms per flip, set to 800 in initViews; each of the two swings takes half.
     */
    private long animationDuration;

    public CountDownDigit(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CountDownDigit(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CountDownDigit(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        animationDuration = 800;
        LayoutInflater.from(context).inflate(LayoutRes.view_countdown_clock_digit, this);

        frontUpper = findViewById(ResourceIds.frontUpper);
        frontLower = findViewById(ResourceIds.frontLower);

        backUpper = findViewById(ResourceIds.backUpper);
        backLower = findViewById(ResourceIds.backLower);

        frontUpperText = findViewById(ResourceIds.frontUpperText);
        frontLowerText = findViewById(ResourceIds.frontLowerText);

        backUpperText = findViewById(ResourceIds.backUpperText);
        backLowerText = findViewById(ResourceIds.backLowerText);

        // Measures each text view with no size limit right after inflation, before any layout pass
        // has sized them.
        frontUpperText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        frontLowerText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        backUpperText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        backLowerText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    public void flipTo(String newText) {
        try {
            // The back upper half holds the last value asked for, so a repeated value, such as a
            // clock tick that leaves this digit unchanged, returns without animating.
            if (backUpperText != null && backUpperText.getText().equals(newText))
                return;

            frontUpper.clearAnimation();
            frontLower.clearAnimation();

            // horizontal center of the digit, used as the flip pivot
            int digitCenterX = frontUpper.getRight() - (frontUpper.getRight() - frontUpper.getLeft()) / 2;

            // Set before the swing, so the new value shows behind the front upper half as it tilts
            // away.
            backUpperText.setText(newText);
            // The upper half hinges on its bottom edge, and the lower half on y equal to the upper
            // half's top, both about the horizontal centre.
            frontUpper.setPivotY(frontUpper.getBottom());
            frontLower.setPivotY(frontUpper.getTop());
            frontUpper.setPivotX(digitCenterX);
            frontLower.setPivotX(digitCenterX);
            // First swing: accelerates to -90 degrees over half the duration, 400 ms at the
            // default 800, and only then does finishFlip run.
            frontUpper.animate().setDuration(getHalfOfAnimationDuration()).rotationX(-90).
                    setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    finishFlip();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void finishFlip() {
        try {
            // The upper half takes the new value and is laid flat while the lower half is edge-on
            // at 90 degrees, so the swap shows no jump and the lower half's text change is not
            // seen.
            frontUpperText.setText(backUpperText.getText());
            frontUpper.setRotationX(0);
            frontLower.setRotationX(90);
            frontLowerText.setText(backUpperText.getText());
            // Second swing: decelerates the lower half from 90 degrees to flat over the other half
            // of the duration, covering the old value still on the back lower half.
            frontLower.animate().setDuration(getHalfOfAnimationDuration()).rotationX(0).
                    setInterpolator(new DecelerateInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (backLowerText != null
                            && frontLowerText != null) {
                        // The back lower half takes the value only after the swing, so the old
                        // digit stays visible beneath until it is covered.
                        backLowerText.setText(frontLowerText.getText());
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getHalfOfAnimationDuration() {
        return animationDuration / 2;
    }

    private void setAnimationDuration(long animDuration) {
        this.animationDuration = animDuration;
    }

    private void setNewText(String newText) {
        frontUpper.clearAnimation();
        frontLower.clearAnimation();
        frontUpperText.setText(newText);
        frontLowerText.setText(newText);
        backUpperText.setText(newText);
        backLowerText.setText(newText);
    }

    /**
     * 1 selects the dark top and bottom backgrounds with white text; every other value uses the
     * default backgrounds and color_digit_font. All four halves change together, so front and back
     * look the same during a flip.
     */
    public void setupTheme(int themeType) {
        if (themeType == 1) {
            backUpper.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_digit_top_dark));
            backLower.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_digit_bottom_dark));

            frontUpper.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_digit_top_dark));
            frontLower.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_digit_bottom_dark));

            backUpperText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            backLowerText.setTextColor(ResourceUtils.getColor(ColorRes.white));

            frontUpperText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            frontLowerText.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            backUpper.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_digit_top));
            backLower.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_digit_bottom));

            frontUpper.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_digit_top));
            frontLower.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_digit_bottom));

            backUpperText.setTextColor(ResourceUtils.getColor(ColorRes.color_digit_font));
            backLowerText.setTextColor(ResourceUtils.getColor(ColorRes.color_digit_font));

            frontUpperText.setTextColor(ResourceUtils.getColor(ColorRes.color_digit_font));
            frontLowerText.setTextColor(ResourceUtils.getColor(ColorRes.color_digit_font));
        }

    }
}
