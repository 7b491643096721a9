/*
 * Text view whose typeface is always the face returned by FontUtils.getRegular2(), whatever
 * typeface a caller requests.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import co.lorsalin.hookup.widgets.custom.font.FontUtils;

public class FontRegularTextView2 extends AppCompatTextView {

    public FontRegularTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FontRegularTextView2(Context context) {
        super(context);
    }

    public FontRegularTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The tf argument is discarded; only style is forwarded, so TextView applies that style on top
     * of the fixed getRegular2() face.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface font = FontUtils.getRegular2();
        super.setTypeface(font, style);
    }
}
