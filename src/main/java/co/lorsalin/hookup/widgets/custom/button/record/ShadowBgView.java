/*
 * Draws one filled circle with a blurred shadow. The view's size is the circle size plus the
 * shadow blur and offsets. onMeasure reports that padded square, and onDraw rebuilds the paint
 * each time before drawing the circle at the measured center. The setters take dp values and store
 * pixels, calling requestLayout for anything that changes the measured size.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.util.Logger;

public class ShadowBgView extends View {

    public ShadowBgView(final Context context) {
        super(context);
        init(context, null, 0);
    }

    public ShadowBgView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ShadowBgView(final Context context,
                             final AttributeSet attrs,
                             final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Field initializers run after the View constructor has set the context and before init runs.
     * That is why dpToPx works here, even though these fields are declared after the constructors.
     */
    private float size = dpToPx(40f);
    private float shadowRadius = dpToPx(15f);
    private float shadowXOffset = dpToPx(0f);
    private float shadowYOffset = dpToPx(0f);
    private int shadowColor = Color.parseColor("#805ED0BA");
    private int color = Color.parseColor("#805ED0BA");
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewInvalidator invalidator = new ViewInvalidator(this);


    private int computeHeight() {
        return (int) (getSize() + verticalShadowPadding());
    }

    private int computeWidth() {
        return (int) (getSize() + horizontalShadowPadding());
    }

    /**
     * The padding is always added, with no check on the radius. At density 3, a 15 dp blur is 45
     * px and the padding is 90 px, so the 120 px circle measures 210 px square, leaving 45 px on
     * each side for the blur.
     */
    private int verticalShadowPadding() {
        return (int) ((getShadowRadius() + Math.abs(getShadowYOffset())) * 2);
    }

    private int horizontalShadowPadding() {
        return (int) ((getShadowRadius() + Math.abs(getShadowXOffset())) * 2);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {

        // On older Android versions, hardware acceleration does not draw setShadowLayer for
        // shapes, so the view draws through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    protected float getCenterX() {
        return getMeasuredWidth() / 2;
    }

    protected float getCenterY() {
        return getMeasuredHeight() / 2;
    }

    protected final float getRadius() {
        return getSize() / 2;
    }

    protected ViewInvalidator getInvalidator() {
        return invalidator;
    }

    protected Paint getPaint() {
        return fillPaint;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowXOffset() {
        return shadowXOffset;
    }

    public float getShadowYOffset() {
        return shadowYOffset;
    }

    public float getSize() {
        return size;
    }

    protected float dpToPx(final float dp) {
        final Context context = getContext();
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        float result = (dp * metrics.density + 0.5f);
        return (int) result;
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawShadowCircle(canvas);
        getInvalidator().flush();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.log("Called  onMeasure");
        setMeasuredDimension(computeWidth(), computeHeight());
        Logger.log("Measured the size: height = " + getHeight() + ", width = " + getWidth());
    }

    protected void drawShadowCircle(final Canvas canvas) {
        // Order matters here. The reset clears the shadow and flags left from the last draw, and
        // the shadow, fill style and color are then applied before the circle is drawn.
        resetPaint();
        applyShadowLayer();
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setColor(color);
        canvas.drawCircle(getCenterX(), getCenterY(), getRadius(), getPaint());
    }

    protected void applyShadowLayer() {
            getPaint().setShadowLayer(getShadowRadius(),
                    getShadowXOffset(),
                    getShadowYOffset(),
                    getShadowColor());

    }

    /**
     * reset() also clears the anti-alias flag that the field was built with, so it is set again
     * here.
     */
    protected final void resetPaint() {
        getPaint().reset();
        getPaint().setFlags(
                Paint.ANTI_ALIAS_FLAG
        );
    }


    /**
     * Changes only the shadow; the fill uses the separate color field, which no setter changes.
     * invalidate is enough because color does not affect the measured size.
     */
    public void setShadowColor(final int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public void setShadowRadius(final float dp) {
        shadowRadius = dpToPx(dp);
        requestLayout();
    }

    public void setShadowXOffset(final float dp) {
        shadowXOffset = dpToPx(dp);
        requestLayout();
    }

    public void setShadowYOffset(final float dp) {
        shadowYOffset = dpToPx(dp);
        requestLayout();
    }

    public void setSize(final float size) {
        this.size = dpToPx(size);
        requestLayout();
    }


}
