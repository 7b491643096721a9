/*
 * Plain edit text whose typeface is always FontUtils.getMuse500(), regardless of the typeface
 * requested.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import co.lorsalin.hookup.widgets.custom.font.FontUtils;

@SuppressLint("AppCompatCustomView")
public class FontLightEditText extends EditText{

    public FontLightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FontLightEditText(Context context) {
        super(context);
    }

    /**
     * Only the one-argument overload is overridden; its tf argument is dropped, and the inherited
     * setTypeface(Typeface, int) stays as it is.
     */
    @Override
    public void setTypeface(Typeface tf) {
        Typeface font = FontUtils.getMuse500();
        super.setTypeface(font);
    }
}
