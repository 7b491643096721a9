/*
 * Text view whose typeface is always the face returned by FontUtils.getLight(), whatever typeface
 * a caller requests.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import co.lorsalin.hookup.widgets.custom.font.FontUtils;

public class FontLightTextView extends AppCompatTextView {

    public FontLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FontLightTextView(Context context) {
        super(context);
    }

    public FontLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The tf argument is discarded; only style is forwarded, so TextView applies that style on top
     * of the fixed light face.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface font = FontUtils.getLight();
        super.setTypeface(font, style);
    }
}
