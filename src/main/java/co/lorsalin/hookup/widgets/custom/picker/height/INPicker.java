/*
 * Presents inch values from a string-array resource on a wheel, keeping the array in inUnits so
 * that a position can be mapped back to its string. Construction loads the units, which puts the
 * wheel on its first entry. It then installs a callback that passes each selected item's text to
 * the optional OnUnitINSelectedListener. Selecting by string uses the first exact match and
 * otherwise falls back to index 0.
 */
package co.lorsalin.hookup.widgets.custom.picker.height;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.res.MiscRes;

import app.util.ResourceUtils;

import co.lorsalin.hookup.widgets.custom.picker.WheelPicker;

import java.util.Arrays;

public class INPicker extends WheelPicker<String>
{
    private String[] inUnits;
    private OnUnitINSelectedListener unitINListener;

    public INPicker(Context context)
    {
        this(context, null);
    }

    public INPicker(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public INPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Item width is reserved from a three-character sample text.
        setItemMaximumWidthText("999");
        loadINUnits();
        setOnWheelChangeListener(new OnWheelChangeListener<String>(){
            @Override
            public void onWheelSelected(String item, int position)
            {
                if(unitINListener != null){
                    unitINListener.onUnitINSelected(item);
                }
            }
        });
    }

    private void loadINUnits()
    {
        try {
            String[] units = ResourceUtils.getStringArray(MiscRes.unit_in);
            setINUnits(units);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCurrentIN()
    {
        // Yields an empty string, never null, if units are missing or the position runs past the
        // array.
        if(inUnits != null){
            int index = getCurrentPosition();
            if(index < inUnits.length){
                return inUnits[index];
            }
        }
        return "";
    }

    public void setOnUnitINSelectedListener(OnUnitINSelectedListener listener)
    {
        this.unitINListener = listener;
    }

    public void setSelectedIN(String in)
    {
        // Remains 0 for a null, empty or unknown value, so such input lands on the first entry;
        // the earliest equal entry is used when there are duplicates.
        int unitIndex = 0;
        if(inUnits != null && !TextUtils.isEmpty(in)){
            int count = inUnits.length;
            for(int i = 0; i < count; i ++){
                if(in.equals(inUnits[i])){
                    unitIndex = i;
                    break;
                }
            }
        }
        setSelectedIN(unitIndex, true);
    }

    /**
     * With null the wheel keeps its previous data but inUnits is cleared, making getCurrentIN
     * return an empty string. Any non-null array resets the wheel to position 0 with smooth
     * scrolling.
     */
    public void setINUnits(String[] units)
    {
        this.inUnits = units;
        if(inUnits != null){
            setDataList(Arrays.asList(inUnits));
            setCurrentPosition(0, true);
        }
    }

    public void setSelectedIN(int index, boolean smoothScroll)
    {
        setCurrentPosition(index, smoothScroll);
    }

    public interface OnUnitINSelectedListener
    {
        void onUnitINSelected(String in);
    }
}
