/*
 * Text view whose typeface is always the face returned by FontUtils.getSemiBold(), whatever
 * typeface a caller requests.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import co.lorsalin.hookup.widgets.custom.font.FontUtils;

public class FontSemiBoldTextView extends AppCompatTextView {

    public FontSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FontSemiBoldTextView(Context context) {
        super(context);
    }

    public FontSemiBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The tf argument is discarded; only style is forwarded, so TextView applies that style on top
     * of the fixed getSemiBold() face.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface font = FontUtils.getSemiBold();
        super.setTypeface(font, style);
    }
}
