/*
 * Wraps a string wheel as a month chooser that reports months numbered 1 to 12. Month names come
 * from a string-array resource and are placed in the wheel at construction and again on every
 * setYear call. setMinDate and setMaxDate record bound timestamps and their years. setYear then
 * narrows minMonth and maxMonth when the given year matches a bound's year, and moves the
 * selection back inside that range. Wheel selections update selectedMonth and are forwarded to the
 * optional OnMonthSelectedListener.
 */
package co.lorsalin.hookup.widgets.custom.picker.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.res.MiscRes;

import app.util.ResourceUtils;

import co.lorsalin.hookup.widgets.custom.picker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthPicker extends WheelPicker<String>
{
    /**
     * Full-year month range; setYear restores minMonth and maxMonth to these before applying any
     * bounds.
     */
    private static int defaultMinMonth = 1;
    private static int defaultMaxMonth = 12;

    private int minYear;
    private int maxYear;
    private int year;

    private int minMonth = defaultMinMonth;
    private int maxMonth = defaultMaxMonth;
    /**
     * One-based month, kept in step with the wheel by the selection callback.
     */
    private int selectedMonth;

    /**
     * Epoch milliseconds, where zero means no bound; setYear checks for zero before reading them.
     */
    private long minDate;
    private long maxDate;

    private OnMonthSelectedListener monthListener;

    public MonthPicker(Context context)
    {
        this(context, null);
    }

    public MonthPicker(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MonthPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Sizes items from a fixed eleven-character sample text, so the wheel width does not
        // depend on the loaded month names.
        setItemMaximumWidthText("00000000000");

        Calendar cal = Calendar.getInstance();
        cal.clear();

        cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding one gives the 1-to-12 numbering used everywhere
        // else here; the wheel starts on the current month.
        selectedMonth = cal.get(Calendar.MONTH) + 1;

        loadMonthNames();

        setSelectedMonth(selectedMonth, false);

        setOnWheelChangeListener(new OnWheelChangeListener<String>(){
            @Override
            public void onWheelSelected(String item, int position)
            {
                // Wheel positions are zero-based, so position 0 maps to minMonth.
                selectedMonth = position + minMonth;
                if(monthListener != null){
                    monthListener.onMonthSelected(selectedMonth);
                }
            }
        });
    }

    public int getSelectedMonth()
    {
        return selectedMonth;
    }

    /**
     * Only the year is cached here, and setYear reads the month from maxDate again; call this
     * before setYear for the bound to take effect.
     */
    public void setMaxDate(long maxDate)
    {
        this.maxDate = maxDate;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(maxDate);
        this.maxYear = cal.get(Calendar.YEAR);
    }

    public void setMinDate(long minDate)
    {
        this.minDate = minDate;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(minDate);
        this.minYear = cal.get(Calendar.YEAR);
    }

    public void setOnMonthSelectedListener(OnMonthSelectedListener listener)
    {
        this.monthListener = listener;
    }

    public void setSelectedMonth(int month)
    {
        setSelectedMonth(month, true);
    }

    /**
     * Turns a month number into a wheel position by subtracting minMonth; with minMonth 1, month 3
     * goes to position 2.
     */
    public void setSelectedMonth(int month, boolean smoothScroll)
    {
        setCurrentPosition(month - minMonth, smoothScroll);
    }

    /**
     * Resets the range on each call so that a bound from another year does not linger. Example: if
     * maxDate falls in this year with Calendar.MONTH 5, maxMonth becomes 6, and a selectedMonth of
     * 9 is moved to 6 without smooth scrolling.
     */
    public void setYear(int year)
    {
        this.year = year;
        minMonth = defaultMinMonth;
        maxMonth = defaultMaxMonth;

        if(maxDate != 0 && maxYear == year)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(maxDate);
            maxMonth = cal.get(Calendar.MONTH) + 1;
        }

        if(minDate != 0 && minYear == year)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(minDate);
            minMonth = cal.get(Calendar.MONTH) + 1;
        }

        loadMonthNames();

        if(selectedMonth > maxMonth){
            setSelectedMonth(maxMonth, false);
        } else if(selectedMonth < minMonth){
            setSelectedMonth(minMonth, false);
        } else {
            setSelectedMonth(selectedMonth, false);
        }
    }

    /**
     * A failure reading the resource is printed, and the wheel keeps whatever data it had before.
     */
    public void loadMonthNames()
    {
        try {
            String[] months = ResourceUtils.getStringArray(MiscRes.unit_month);
            List<String> data = new ArrayList<>();
            for (int i = minMonth - 1; i < maxMonth; i++)
            {
                data.add(months[i]);
            }
            setDataList(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnMonthSelectedListener
    {
        void onMonthSelected(int month);
    }
}
