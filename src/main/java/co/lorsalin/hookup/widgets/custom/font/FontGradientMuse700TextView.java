/*
 * Text view that draws its own text in FontUtils.getMuse700() with a two-color horizontal
 * gradient, centered in the view. onDraw rebuilds the shader and the text bounds on every frame
 * and never calls super.onDraw, so only its single drawText call appears.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import co.lorsalin.hookup.widgets.custom.font.FontUtils;

public class FontGradientMuse700TextView extends AppCompatTextView {
    private LinearGradient gradient;
    private int measuredWidth = 0;
    private Rect textBounds = new Rect();
    private Paint paint;

    public FontGradientMuse700TextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FontGradientMuse700TextView(Context context) {
        super(context);
    }

    public FontGradientMuse700TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Draws the text itself, centered, with a horizontal gradient shader.
    @Override
    protected void onDraw(Canvas canvas) {
        measuredWidth = getMeasuredWidth();
        paint = getPaint();

        String text = getText().toString();
        paint.getTextBounds(text,0,text.length(),textBounds);

        // The gradient spans the full measured view width, not the text; null positions spread the
        // two colors evenly and REPEAT tiles them past the edge.
        gradient = new LinearGradient(0, 0, measuredWidth, 0, new int[]{0xffd67cee, 0xfff870b6}, null, Shader.TileMode.REPEAT);

        paint.setShader(gradient);

        // Integer math: a 300 px wide, 60 px tall view with 100x20 text bounds draws at
        // x=150-50=100 and baseline y=30+10=40.
        canvas.drawText(text,getMeasuredWidth()/2-textBounds.width()/2,getMeasuredHeight()/2+textBounds.height()/2,paint);

    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface font = FontUtils.getMuse700();
        super.setTypeface(font, style);
    }
}
