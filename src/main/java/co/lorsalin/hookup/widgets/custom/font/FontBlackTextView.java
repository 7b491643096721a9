/*
 * Text view whose typeface is always the face returned by FontUtils.getBlack(), whatever typeface
 * a caller requests.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import co.lorsalin.hookup.widgets.custom.font.FontUtils;

public class FontBlackTextView extends AppCompatTextView {

    public FontBlackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FontBlackTextView(Context context) {
        super(context);
    }

    public FontBlackTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The tf argument is discarded; only style is forwarded, so TextView applies that style on top
     * of the fixed black face.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface font = FontUtils.getBlack();
        super.setTypeface(font, style);
    }
}
