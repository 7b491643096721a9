/*
 * Horizontal progress bar with the percentage written at the end of the reached part: a thick
 * reached bar, the "NN%" label, then a thin unreached bar. setTheme(1) switches the unreached bar
 * and label to the dark-theme colours.
 */
package co.lorsalin.hookup.widgets.custom.progress.number;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.res.StyleableAttrs;

/**
 * Draws a horizontal progress indicator from max and progress read from attributes, with
 * setProgress clamping later updates into 0..max. onMeasure sizes the height to the taller of the
 * two bars and the label's line height. onDraw splits the padded width into the reached bar, the
 * label with a gap on each side, and the unreached bar. The colours read from attributes are kept
 * in final fields so setTheme can switch to the dark colours and back.
 */
public class NumberProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max;
    private int progress;
    private int reachedColor;
    private int unreachedColor;
    private int textColor;
    /**
     * Copies of the attribute colours, restored by setTheme for any theme other than 1.
     */
    private final int lightUnreachedColor;
    private final int lightTextColor;
    private float reachedHeight;
    private float unreachedHeight;
    private float textSize;
    private float textOffset;
    private boolean textVisible;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = getResources().getDisplayMetrics().density;
        float sd = getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.NumberProgressBar);
        progress = a.getInt(StyleableAttrs.NumberProgressBar_progress_current, 0);
        max = a.getInt(StyleableAttrs.NumberProgressBar_progress_max, 100);
        reachedColor = a.getColor(StyleableAttrs.NumberProgressBar_progress_reached_color, 0xFFFF3D7F);
        unreachedColor = a.getColor(StyleableAttrs.NumberProgressBar_progress_unreached_color, 0xFFCCCCCC);
        textColor = a.getColor(StyleableAttrs.NumberProgressBar_progress_text_color, reachedColor);
        reachedHeight = a.getDimension(StyleableAttrs.NumberProgressBar_progress_reached_bar_height, 2 * d);
        unreachedHeight = a.getDimension(StyleableAttrs.NumberProgressBar_progress_unreached_bar_height, 1 * d);
        textSize = a.getDimension(StyleableAttrs.NumberProgressBar_progress_text_size, 10 * sd);
        textOffset = a.getDimension(StyleableAttrs.NumberProgressBar_progress_text_offset, 3 * d);
        // Visibility value 0, the default, shows the label; any other value hides it and also
        // drops its gaps from the layout.
        textVisible = a.getInt(StyleableAttrs.NumberProgressBar_progress_text_visibility, 0) == 0;
        a.recycle();
        lightUnreachedColor = unreachedColor;
        lightTextColor = textColor;
    }

    public void setProgress(int progress) {
        // Clamped into 0..max; with max at 0 every value becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setTheme(int theme) {
        unreachedColor = theme == 1 ? 0xFF4A4A4A : lightUnreachedColor;
        textColor = theme == 1 ? 0xFFFFFFFF : lightTextColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        // Wanted height is the tallest of the two bars and the text line (descent minus ascent),
        // plus vertical padding; resolveSize then honours an exact or at-most limit from the
        // parent.
        int want = (int) Math.max(Math.max(reachedHeight, unreachedHeight), paint.descent() - paint.ascent())
                + getPaddingTop() + getPaddingBottom();
        // Width takes the size the spec carries, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(want, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        float width = right - left;
        // Integer percentage, rounded down; e.g. 37 of 200 gives 3700/200 = 18%. A max of 0 shows
        // 0% instead of dividing by zero.
        String label = (max > 0 ? progress * 100 / max : 0) + "%";
        paint.setTextSize(textSize);
        float labelWidth = textVisible ? paint.measureText(label) : 0;
        float gap = textVisible ? textOffset : 0;
        // The label and both gaps are taken out of the width first, so at full progress the label
        // ends at the right edge; e.g. width 300, label 30, gap 6 and progress 50 of 100 put the
        // reached end at left + 129.
        float reachedEnd = left + (width - labelWidth - 2 * gap) * (max > 0 ? (float) progress / max : 0);
        if (progress > 0) {
            paint.setColor(reachedColor);
            canvas.drawRect(left, cy - reachedHeight / 2, reachedEnd, cy + reachedHeight / 2, paint);
        }
        float textStart = reachedEnd + gap;
        if (textVisible) {
            paint.setColor(textColor);
            // Shifting the baseline by half of ascent plus descent centres the text on cy.
            canvas.drawText(label, textStart, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
        float unreachedStart = textStart + labelWidth + gap;
        // At full progress the unreached start reaches the right edge, so no unreached bar is
        // drawn.
        if (unreachedStart < right) {
            paint.setColor(unreachedColor);
            canvas.drawRect(unreachedStart, cy - unreachedHeight / 2, right, cy + unreachedHeight / 2, paint);
        }
    }
}
