/*
 * Edit text built on NoMenuEditText whose typeface is always FontUtils.getSemiBold(), regardless
 * of the typeface requested.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import co.lorsalin.hookup.widgets.custom.NoMenuEditText;

import co.lorsalin.hookup.widgets.custom.font.FontUtils;

@SuppressLint("AppCompatCustomView")
public class FontEditText extends NoMenuEditText {

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FontEditText(Context context) {
        super(context);
    }

    /**
     * Only the one-argument overload is overridden; its tf argument is dropped, and the inherited
     * setTypeface(Typeface, int) is left unchanged.
     */
    @Override
    public void setTypeface(Typeface tf) {
        Typeface font = FontUtils.getSemiBold();
        super.setTypeface(font);
    }
}
