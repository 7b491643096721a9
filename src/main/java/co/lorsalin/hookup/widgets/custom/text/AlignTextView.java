/*
 * Text view whose lines are justified to both edges when align is 1 (the default); 0 keeps the
 * ordinary left alignment.
 */
package co.lorsalin.hookup.widgets.custom.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StyleableAttrs;

/**
 * Reads the align attribute once, while the view is built, and when it asks for justification on
 * Android Q or newer sets the line breaker to stretch the spaces between words. There is no
 * setter, so changing the alignment later needs a new view.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle as the default style keeps the platform's usual text styling for
        // views inflated from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.AlignTextView);
        int align = a.getInt(StyleableAttrs.AlignTextView_align, 1);
        a.recycle();
        // If the attribute is absent, getInt returns 1, so the text is justified. Any other value,
        // and any device older than Q, leaves the text left-aligned.
        if (align == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
