/*
 * A wheel picker whose items are string time options loaded from a string-array resource when it
 * is constructed. timeOptions holds the same array the wheel shows. Reading the current choice
 * maps the wheel's position back into that array, and selecting by string first searches it for an
 * index and then moves the wheel. Each call to setTimeOptions with a non-null array resets the
 * selection to the last entry.
 */
package co.lorsalin.hookup.widgets.custom.picker.snapchat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.res.MiscRes;
import app.util.ResourceUtils;

import co.lorsalin.hookup.widgets.custom.picker.WheelPicker;

import java.util.Arrays;
import java.util.List;

public class SnapchatTimePicker extends WheelPicker<String> {

    public interface OnSnapchatTimeSelectedListener {
    }

    /**
     * This is the array handed to the wheel as its data list. It is null until options load, and
     * every lookup in this class checks for that.
     */
    private String[] timeOptions;

    public SnapchatTimePicker(Context context) {
        this(context, null);
    }

    public SnapchatTimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapchatTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setItemMaximumWidthText("999");

        loadDefaultTimes();

        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(Object data, int position) {
            }
        });
    }

    private void loadDefaultTimes() {
        // A failure to read the resource is printed and swallowed, so the picker still constructs,
        // with timeOptions left null and no data list set.
        try {
            setTimeOptions(ResourceUtils.getStringArray(MiscRes.snapchat_time));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the empty string when no options are loaded or the wheel's position is at or past
     * the end of the array, for example position 3 with three options.
     */
    public String getCurrentSnapchatTime() {
        if (timeOptions != null) {
            int currentPosition = getCurrentPosition();
            if (currentPosition < timeOptions.length) {
                return timeOptions[currentPosition];
            }
        }
        return "";
    }

    /**
     * Moves the wheel directly by index, with no check against timeOptions.
     */
    public void setSelectedSnapchatTime(int index, boolean hasAnimation) {
        setCurrentPosition(index, hasAnimation);
    }

    // Selects the matching option, or the first one when there is no match.
    public void setSelectedSnapchatTime(String timeOption) {
        // i stays 0 for null or empty input, null options, or no exact case-sensitive match. With
        // options {"5","10","15"} and input "10", the loop stops at index 1.
        int i = 0;
        if (timeOptions != null && !TextUtils.isEmpty(timeOption)) {
            int count = timeOptions.length;
            int index = 0;
            while (index < count) {
                if (timeOption.equals(timeOptions[index])) {
                    i = index;
                    break;
                }
                index++;
            }
        }
        setSelectedSnapchatTime(i, true);
    }

    public void setOnSnapchatTimeSelectedListener(OnSnapchatTimeSelectedListener listener) {
    }

    /**
     * A null array sets timeOptions to null but leaves the wheel's previous data and position as
     * they were. Otherwise the wheel jumps, with animation, to the last entry: five options select
     * index 4, and an empty array selects 0.
     */
    public void setTimeOptions(String[] timeOptions) {
        this.timeOptions = timeOptions;
        if (timeOptions != null) {
            // Arrays.asList returns a list backed by the array, so later writes to the caller's
            // array show through both timeOptions and the wheel's list.
            List<String> timeOptionList = Arrays.asList(timeOptions);
            setDataList(timeOptionList);
            int last = timeOptionList.size();
            last = last > 0 ? last - 1 : 0;
            setCurrentPosition(last, true);
        }
    }
}
