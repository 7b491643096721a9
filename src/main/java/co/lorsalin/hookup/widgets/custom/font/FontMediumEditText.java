/*
 * Edit text with long-click turned off in both constructors and a typeface fixed to
 * FontUtils.getMedium2().
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import co.lorsalin.hookup.widgets.custom.font.FontUtils;

@SuppressLint("AppCompatCustomView")
public class FontMediumEditText extends EditText {

    public FontMediumEditText(Context context) {
        super(context);
        // Set after super returns, so it overrides any long-clickable value applied while the
        // superclass was constructed.
        setLongClickable(false);
    }

    public FontMediumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
    }

    /**
     * Only the one-argument overload is overridden, and its tf argument is dropped.
     */
    @Override
    public void setTypeface(Typeface tf) {
        Typeface font = FontUtils.getMedium2();
        super.setTypeface(font);
    }
}
