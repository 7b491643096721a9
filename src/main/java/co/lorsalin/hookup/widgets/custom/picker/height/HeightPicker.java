/*
 * Combines a feet wheel and an inches wheel, inflated from a layout, into one height control. It
 * registers itself as the listener on both child pickers, and a change in either one reports the
 * current strings from both to the OnHeightSelectedListener. Most public setters apply the same
 * style setting to both wheels. The background overrides copy the container's background onto the
 * children so they share one surface. The child pickers are bound right after inflation, so they
 * are null only while the superclass constructor runs.
 */
package co.lorsalin.hookup.widgets.custom.picker.height;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.Logger;
import app.util.ResourceUtils;

public class HeightPicker extends LinearLayout implements FTPicker.OnUnitFTSelectedListener, INPicker.OnUnitINSelectedListener
{
    /**
     * Both are set once in bindPickers during construction; the public setters assume they are
     * non-null.
     */
    private FTPicker ftPicker;
    private INPicker inPicker;
    private OnHeightSelectedListener heightListener;

    public HeightPicker(Context context)
    {
        this(context, null);
    }

    public HeightPicker(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HeightPicker(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Inflating with this view as root attaches the layout's children directly, so
        // findViewById in bindPickers can reach both pickers right away.
        LayoutInflater.from(context).inflate(LayoutRes.layout_height_pick, this);
        bindPickers();
        initAttributes(context, attrs);
        // The superclass constructor applies background attributes before the pickers exist, so
        // the container's background is copied onto them here once they are bound.
        ftPicker.setBackgroundDrawable(getBackground());
        inPicker.setBackgroundDrawable(getBackground());
    }

    private void bindPickers()
    {
        // The casts assume the layout declares these ids as FTPicker and INPicker; any other view
        // type throws ClassCastException during construction.
        ftPicker = (FTPicker) findViewById(ResourceIds.picker_ft);
        ftPicker.setOnUnitFTSelectedListener(this);

        inPicker = (INPicker) findViewById(ResourceIds.picker_in);
        inPicker.setOnUnitINSelectedListener(this);
    }

    private void initAttributes(Context context, AttributeSet attrs)
    {
    }

    /**
     * Reads both wheels fresh each time instead of using the single changed value, so the listener
     * always receives a matching feet and inches pair. Nothing is read or logged when no listener
     * is set.
     */
    private void notifyHeightChanged()
    {
        if(heightListener != null){
            Logger.log("选中：" + getFT() + " " + getIN());
            heightListener.onHeightSelected(getFT(), getIN());
        }
    }

    /**
     * The feet string passed in is ignored, because notifyHeightChanged reads both wheels itself.
     */
    @Override
    public void onUnitFTSelected(String ft)
    {
        notifyHeightChanged();
    }

    @Override
    public void onUnitINSelected(String in)
    {
        notifyHeightChanged();
    }

    // theme 1 uses the light-on-dark colors
    public void applyTheme(int theme)
    {
        // Any value other than 1 takes the dark-on-light branch, which uses color_bd for
        // unselected items.
        if(theme == 1){
            ftPicker.setSelectedItemTextColor(ResourceUtils.getColor(ColorRes.white));
            inPicker.setSelectedItemTextColor(ResourceUtils.getColor(ColorRes.white));

            ftPicker.setIndicatorTextColor(ResourceUtils.getColor(ColorRes.white));
            inPicker.setIndicatorTextColor(ResourceUtils.getColor(ColorRes.white));

            ftPicker.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            inPicker.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
        } else {
            ftPicker.setSelectedItemTextColor(ResourceUtils.getColor(ColorRes.black));
            inPicker.setSelectedItemTextColor(ResourceUtils.getColor(ColorRes.black));

            ftPicker.setIndicatorTextColor(ResourceUtils.getColor(ColorRes.black));
            inPicker.setIndicatorTextColor(ResourceUtils.getColor(ColorRes.black));

            ftPicker.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            inPicker.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
        }
    }

    /**
     * Empty string when the feet wheel has no units or its position is out of range, as
     * getCurrentFT returns.
     */
    public String getFT()
    {
        return ftPicker.getCurrentFT();
    }

    public FTPicker getFTPicker()
    {
        return ftPicker;
    }

    public String getIN()
    {
        return inPicker.getCurrentIN();
    }

    public INPicker getINPicker()
    {
        return inPicker;
    }

    /**
     * The null checks matter because the superclass constructor can call the background setters
     * before bindPickers has run.
     */
    @Override
    public void setBackgroundColor(int color)
    {
        super.setBackgroundColor(color);
        if(ftPicker != null){
            ftPicker.setBackgroundColor(color);
        }
        if (inPicker != null) {
            inPicker.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background)
    {
        super.setBackgroundDrawable(background);
        if(ftPicker != null){
            ftPicker.setBackgroundDrawable(background);
        }
        if (inPicker != null) {
            inPicker.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundResource(int resid)
    {
        super.setBackgroundResource(resid);
        if(ftPicker != null){
            ftPicker.setBackgroundResource(resid);
        }
        if (inPicker != null) {
            inPicker.setBackgroundResource(resid);
        }
    }

    public void setCurtainBorderColor(@ColorInt int color)
    {
        ftPicker.setCurtainBorderColor(color);
        inPicker.setCurtainBorderColor(color);
    }

    public void setCurtainColor(@ColorInt int color)
    {
        ftPicker.setCurtainColor(color);
        inPicker.setCurtainColor(color);
    }

    public void setCyclic(boolean isCyclic)
    {
        ftPicker.setCyclic(isCyclic);
        inPicker.setCyclic(isCyclic);
    }

    public void setHalfVisibleItemCount(int count)
    {
        ftPicker.setHalfVisibleItemCount(count);
        inPicker.setHalfVisibleItemCount(count);
    }

    /**
     * Each string is matched exactly against its own wheel's entries. A value that is not found
     * selects that wheel's first entry, and both wheels scroll smoothly.
     */
    public void setHeight(String ft, String in)
    {
        ftPicker.setSelectedFT(ft);
        inPicker.setSelectedIN(in);
    }

    public void setIndicatorText(String ft, String in)
    {
        ftPicker.setIndicatorText(ft);
        inPicker.setIndicatorText(in);
    }

    public void setIndicatorTextColor(@ColorInt int color)
    {
        ftPicker.setIndicatorTextColor(color);
        inPicker.setIndicatorTextColor(color);
    }

    public void setIndicatorTextSize(int textSize)
    {
        ftPicker.setIndicatorTextSize(textSize);
        inPicker.setIndicatorTextSize(textSize);
    }

    public void setItemHeightSpace(int space)
    {
        ftPicker.setItemHeightSpace(space);
        inPicker.setItemHeightSpace(space);
    }

    public void setItemWidthSpace(int space)
    {
        ftPicker.setItemWidthSpace(space);
        inPicker.setItemWidthSpace(space);
    }

    /**
     * Passing null stops notifications, though the child wheels keep calling back into this view.
     */
    public void setOnHeightSelectedListener(OnHeightSelectedListener listener)
    {
        this.heightListener = listener;
    }

    public void setSelectedItemTextColor(@ColorInt int color)
    {
        ftPicker.setSelectedItemTextColor(color);
        inPicker.setSelectedItemTextColor(color);
    }

    public void setSelectedItemTextSize(int textSize)
    {
        ftPicker.setSelectedItemTextSize(textSize);
        inPicker.setSelectedItemTextSize(textSize);
    }

    public void setShowCurtain(boolean show)
    {
        ftPicker.setShowCurtain(show);
        inPicker.setShowCurtain(show);
    }

    public void setShowCurtainBorder(boolean showBorder)
    {
        ftPicker.setShowCurtainBorder(showBorder);
        inPicker.setShowCurtainBorder(showBorder);
    }

    public void setTextColor(@ColorInt int color)
    {
        ftPicker.setTextColor(color);
        inPicker.setTextColor(color);
    }

    public void setTextGradual(boolean isEnable)
    {
        ftPicker.setTextGradual(isEnable);
        inPicker.setTextGradual(isEnable);
    }

    public void setTextSize(int textSize)
    {
        ftPicker.setTextSize(textSize);
        inPicker.setTextSize(textSize);
    }

    public void setZoomInSelectedItem(boolean isZoom)
    {
        ftPicker.setZoomInSelectedItem(isZoom);
        inPicker.setZoomInSelectedItem(isZoom);
    }

    public interface OnHeightSelectedListener
    {
        void onHeightSelected(String ft, String in);
    }
}
