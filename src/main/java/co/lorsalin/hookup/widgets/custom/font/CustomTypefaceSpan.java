/*
 * Span that draws and measures its text in the given typeface.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * The typeface is set for measuring as well as for drawing. The widths and line metrics of the
 * spanned text therefore match the face that is actually drawn.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.setTypeface(typeface);
    }
}
