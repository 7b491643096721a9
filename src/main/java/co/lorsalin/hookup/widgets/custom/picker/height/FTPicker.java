/*
 * Offers a wheel of feet values loaded from a string-array resource, keeping them in ftUnits so
 * that positions can be turned back into strings. The constructor loads the array, which resets
 * the wheel to the first entry. It then forwards the item text of every wheel selection to the
 * optional OnUnitFTSelectedListener. Lookups by string pick the first matching index, falling back
 * to the first entry.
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

public class FTPicker extends WheelPicker<String>
{
    private String[] ftUnits;
    private OnUnitFTSelectedListener unitFTListener;

    public FTPicker(Context context)
    {
        this(context, null);
    }

    public FTPicker(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FTPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Reserves item width using a three-character sample text.
        setItemMaximumWidthText("999");
        loadFTUnits();
        setOnWheelChangeListener(new OnWheelChangeListener<String>(){
            @Override
            public void onWheelSelected(String item, int position)
            {
                if(unitFTListener != null){
                    unitFTListener.onUnitFTSelected(item);
                }
            }
        });
    }

    private void loadFTUnits()
    {
        try {
            String[] units = ResourceUtils.getStringArray(MiscRes.unit_ft);
            setFTUnits(units);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCurrentFT()
    {
        // Returns an empty string rather than null when no units are loaded or the wheel position
        // lies past the array.
        if(ftUnits != null){
            int index = getCurrentPosition();
            if(index < ftUnits.length){
                return ftUnits[index];
            }
        }
        return "";
    }

    public void setOnUnitFTSelectedListener(OnUnitFTSelectedListener listener)
    {
        this.unitFTListener = listener;
    }

    public void setSelectedFT(String ft)
    {
        // Stays 0 when ft is null, empty or matches no entry, so an unknown value selects the
        // first item; among duplicates the earliest match wins.
        int unitIndex = 0;
        if(ftUnits != null && !TextUtils.isEmpty(ft)){
            int count = ftUnits.length;
            for(int i = 0; i < count; i ++){
                if(ft.equals(ftUnits[i])){
                    unitIndex = i;
                    break;
                }
            }
        }
        setSelectedFT(unitIndex, true);
    }

    /**
     * A null array leaves the wheel's old data showing but still clears ftUnits, so getCurrentFT
     * then returns an empty string. Non-null data resets the wheel to position 0 with smooth
     * scrolling.
     */
    public void setFTUnits(String[] units)
    {
        this.ftUnits = units;
        if(ftUnits != null){
            setDataList(Arrays.asList(ftUnits));
            setCurrentPosition(0, true);
        }
    }

    public void setSelectedFT(int index, boolean smoothScroll)
    {
        setCurrentPosition(index, smoothScroll);
    }

    public interface OnUnitFTSelectedListener
    {
        void onUnitFTSelected(String ft);
    }
}
