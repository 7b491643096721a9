/*
 * Offers a single height wheel showing either feet strings from a resource or generated centimetre
 * strings from 92cm to 242cm, always preceded by a "prefer not to say" entry at position 0. The
 * constructor sets nothing up. initPicker must be called to pick the unit mode from AppGlobal,
 * fill the wheel and register the selection callback. Because of the extra first entry, wheel
 * position p corresponds to values[p - 1]. The readers convert the selection to centimetres or
 * inches, and setSelectedValue maps inches back to a position.
 */
package co.lorsalin.hookup.widgets.custom.picker.height;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.res.ColorRes;
import app.res.MiscRes;
import app.res.StringIds;

import app.util.MeasureUtils;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.widgets.custom.picker.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HeightSinglePicker extends WheelPicker<String>
{
    /**
     * Raw unit strings without the leading "prefer not to say" entry, so an index here is one less
     * than the wheel position.
     */
    private String[] values;
    private OnHeightSingleSelectedListener heightListener;
    private boolean useFeetUnits = false;

    public HeightSinglePicker(Context context)
    {
        this(context, null);
    }

    public HeightSinglePicker(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HeightSinglePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Position 0 yields 0. Otherwise the entry must contain "cm", so "175cm" becomes 175.
     * Feet-mode entries, out-of-range positions and parse failures all fall through to 92, the
     * smallest generated value.
     */
    public int getCurrentCMValue()
    {
        try {
            if(values != null){
                int index = getCurrentPosition();
                int count = values.length;
                if(index == 0){
                    return 0;
                }else {
                    index -= 1;
                }
                if(index < count){
                    String value = values[index];
                    String cmValue = "cm";
                    if(!TextUtils.isEmpty(value) && value.contains(cmValue)){
                        String temp = value.replace(cmValue, "");
                        return Integer.parseInt(temp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 92;
    }

    /**
     * Position 0 returns 0 before the clamp, so 0 stands for no answer. A centimetre entry goes
     * through MeasureUtils.cmToInches, and any other entry goes to
     * MeasureUtils.parseHeightToInches. Failures keep the starting 36, and every other result is
     * clamped to 36..95.
     */
    public int getCurrentInchValue()
    {
        int inches = 36;
        try {
            if(values != null) {
                int index = getCurrentPosition();
                int count = values.length;
                if(index == 0){
                    return 0;
                }else {
                    index -= 1;
                }
                if (index < count) {
                    String value = values[index];
                    if(!TextUtils.isEmpty(value)){
                        String cmValue = "cm";
                        if(value.contains(cmValue)){
                            String temp = value.replace(cmValue, "");
                            int cm = Integer.parseInt(temp);
                            inches = MeasureUtils.cmToInches(cm);
                        } else {
                            inches = MeasureUtils.parseHeightToInches(value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(inches < 36)
        {
            inches = 36;
        } else if(inches > 95){
            inches = 95;
        }
        return inches;
    }

    public void setOnHeightSingleSelectedListener(OnHeightSingleSelectedListener listener)
    {
        this.heightListener = listener;
    }

    public void setSelected(int position, boolean smoothScroll)
    {
        setCurrentPosition(position, smoothScroll);
    }

    /**
     * The value is in inches; zero, a negative value or a null values array leaves position 0, the
     * "prefer not to say" entry. In feet mode the formatted string must equal an entry exactly. In
     * centimetre mode a positive user height stored in AppGlobal replaces the converted value, and
     * the result is clamped to the generated range, so 250 becomes 242, found at values[150] and
     * shown at wheel position 151.
     */
    public void setSelectedValue(int value)
    {
        int position = 0;
        if(values != null && value > 0)
        {
            if (useFeetUnits) {
                String ft = MeasureUtils.formatHeight(value);

                int count = values.length;
                for (int i = 0; i < count; i++) {
                    if (ft.equals(values[i])) {
                        position = i + 1;
                        break;
                    }
                }
            } else {
                int cm = MeasureUtils.inchesToCm(value);
                int userCm = AppGlobal.getUserHeightCm();
                if (userCm > 0) {
                    cm = userCm;
                }
                if(cm < 92){
                    cm = 92;
                } else if(cm > 242){
                    cm = 242;
                }
                String selectedValue = cm + "cm";

                int count = values.length;
                for (int i = 0; i < count; i++) {
                    if (selectedValue.equals(values[i])) {
                        position = i + 1;
                        break;
                    }
                }
            }
        }
        setSelected(position, true);
    }

    // theme 1 uses the light-on-dark colors
    public void applyTheme(int theme)
    {
        // Unlike HeightPicker, the non-1 branch also uses black for unselected items.
        if(theme == 1){
            setSelectedItemTextColor(ResourceUtils.getColor(ColorRes.white));
            setIndicatorTextColor(ResourceUtils.getColor(ColorRes.white));
            setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
        } else {
            setSelectedItemTextColor(ResourceUtils.getColor(ColorRes.black));
            setIndicatorTextColor(ResourceUtils.getColor(ColorRes.black));
            setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
    }

    /**
     * Must run before the picker shows any data, since the constructor neither loads values nor
     * sets the wheel listener.
     */
    public void initPicker()
    {
        setItemMaximumWidthText("9999");
        setUnitMode(AppGlobal.isHeightInFeet());
        setOnWheelChangeListener(new OnWheelChangeListener<String>(){
            @Override
            public void onWheelSelected(String item, int position)
            {
                // Both readings and the AppGlobal update happen only when a listener is set. In
                // centimetre mode the centimetre reading, including 0 for "prefer not to say", is
                // saved as the user height.
                if(heightListener != null){
                    int inchedValue = getCurrentInchValue();
                    int cmValue = getCurrentCMValue();
                    if(!useFeetUnits){
                        AppGlobal.setUserHeightCm(cmValue);
                    }
                    heightListener.onHeightSingleSelected(inchedValue, cmValue);
                }
            }
        });
    }

    public void setUnitMode(boolean useFt)
    {
        try {
            this.useFeetUnits = useFt;

            String[] units;
            if(useFt){
                units = ResourceUtils.getStringArray(MiscRes.unit_ft_2);
            }else {
                // The 151 entries cover 92cm through 242cm inclusive, matching the clamp in
                // setSelectedValue and the 92 fallback in getCurrentCMValue.
                units = new String[151];
                for(int i = 0; i < 151; i ++){
                    units[i] = (92 + i) + "cm";
                }
            }
            // Exceptions from the resource read are printed; useFeetUnits has already changed even
            // if the values have not.
            setUnitValues(units);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUnitValues(String[] values)
    {
        this.values = values;
        if(values != null){
            // position 0 is the "prefer not to say" entry, so values are shifted by one
            List<String> valueList = new ArrayList<>(Arrays.asList(values));
            // A copy is made because Arrays.asList is fixed-size and cannot take the inserted
            // entry; the values field itself stays unshifted.
            valueList.add(0, ResourceUtils.getString(StringIds.prefer_not_to_say));
            setDataList(valueList);
            // Each new set of values resets the selection to the "prefer not to say" entry.
            setCurrentPosition(0, true);
        }
    }

    public interface OnHeightSingleSelectedListener
    {
        void onHeightSingleSelected(int inches, int cm);
    }
}
