/*
 * Date wheel row of the age step: holds the month wheel and recolours it for the dark (1) or
 * light theme.
 */
package co.lorsalin.hookup.widgets.custom.picker.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.res.ColorRes;
import app.util.ResourceUtils;

/**
 * Lays out a single month wheel that fills the row width, and updateTheme swaps its selected and
 * unselected text colours between a dark pair for theme 1 and a light pair for any other value.
 */
public class DatePicker extends LinearLayout {

    private final MonthPicker monthPicker;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        monthPicker = new MonthPicker(context);
        addView(monthPicker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Only 1 counts as dark; any other value, including unknown ones, gets the light colours.
     */
    public void updateTheme(int theme) {
        if (theme == 1) {
            monthPicker.setSelectedItemTextColor(ResourceUtils.getColor(ColorRes.white));
            monthPicker.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
        } else {
            monthPicker.setSelectedItemTextColor(ResourceUtils.getColor(ColorRes.black));
            monthPicker.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
        }
    }
}
