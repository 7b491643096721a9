/*
 * Text view that forces a bundled bold font asset and paints its text through a two-color
 * horizontal gradient shader on its own paint. The shader is rebuilt from the current text's
 * measured width at construction, on every size change and whenever new colors arrive, and each
 * rebuild calls invalidate so the next draw uses it.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EffectFontBoldTextView extends AppCompatTextView {
    /**
     * Start and end colors of the gradient, in the ARGB int form LinearGradient takes.
     */
    private int[] gradientColors = {0xffffffff, 0xffff4155};

    public EffectFontBoldTextView(Context context) {
        super(context);
        setup(context);
    }

    public EffectFontBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public EffectFontBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private Typeface loadTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Kalam-Bold.ttf");
    }

    private void setup(Context context) {
        applyGradient();
    }

    // Horizontal gradient spanning the measured width of the current text.
    private void applyGradient() {
        float width = getPaint().measureText(getText().toString());

        float[] positions = {0, 1};
        // Example: text measuring 110 px gives stops at x=0 and x=100, and CLAMP holds the end
        // color for any glyphs past x=100.
        LinearGradient gradient = new LinearGradient(0, 0, width - 10, 0, gradientColors, positions, Shader.TileMode.CLAMP);

        getPaint().setShader(gradient);

        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        applyGradient();
    }

    public void setGradientColors(int[] colors) {
        // The array is kept by reference and must hold exactly two colors to match the two stops
        // in positions, or LinearGradient throws.
        gradientColors = colors;
        applyGradient();
    }

    // The requested typeface is ignored; the bundled font is always used.
    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(loadTypeface(getContext()), style);
    }
}
