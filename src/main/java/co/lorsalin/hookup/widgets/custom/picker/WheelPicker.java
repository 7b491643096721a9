/*
 * Vertical wheel of text items. The middle row is the selection; halfVisibleItemCount rows show
 * above and below it. It scrolls by drag and fling, always settles on a row, and reports a new
 * row to its OnWheelChangeListener. Rows can fade and shrink away from the middle, the middle
 * can carry a curtain and border, and an indicator text (a unit) is drawn to its right.
 */
package co.lorsalin.hookup.widgets.custom.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import app.res.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * offset holds all scroll state. Dragging, the Scroller and setCurrentPosition all move it.
 * settle() turns it into currentPosition and tells the listener, and onDraw lays rows out from it.
 */
public class WheelPicker<T> extends View {

    /**
     * Items are shown and measured by String.valueOf.
     */
    private List<T> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drives both the snap after a release and a smooth setCurrentPosition. computeScroll copies
     * its value into offset on each frame.
     */
    private final Scroller scroller;
    /**
     * Obtained on the first touch event of a gesture, and recycled and cleared on UP or CANCEL.
     */
    private VelocityTracker velocityTracker;
    /**
     * Velocities in px per second from the system configuration. A release slower than minFling
     * only snaps to the nearest row.
     */
    private final int minFling;
    private final int maxFling;

    private int textColor;
    private int textSize;
    private int selectedItemTextColor;
    private int selectedItemTextSize;
    private String indicatorText;
    private int indicatorTextColor;
    private int indicatorTextSize;
    private int itemHeightSpace;
    private int itemWidthSpace;
    private int halfVisibleItemCount;
    private boolean cyclic;
    private boolean showCurtain;
    private int curtainColor;
    private boolean showCurtainBorder;
    private int curtainBorderColor;
    private boolean textGradual;
    private boolean zoomInSelectedItem;
    private String itemMaximumWidthText;

    /**
     * Row height in pixels, computed from the larger text size so that the enlarged middle row
     * fits.
     */
    private int itemHeight;
    /** Pixel offset of the wheel; row p sits in the middle at p * itemHeight. */
    private float offset;
    /**
     * Y of the previous touch event, so each MOVE scrolls by the finger's change since the last
     * one.
     */
    private float lastTouchY;
    /**
     * Index in dataList of the row in the middle.
     */
    private int currentPosition;
    /**
     * The last row known to the listener. settle reports only when the row differs from it.
     * setDataList and a jumping setCurrentPosition set it without reporting, so only rows reached
     * by scrolling are told.
     */
    private int reportedPosition = -1;
    private OnWheelChangeListener<T> listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dimensions in dp use density; text sizes use scaledDensity, so they follow the user's
        // font scale.
        float d = getResources().getDisplayMetrics().density;
        float sd = getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.WheelPicker);
        textSize = a.getDimensionPixelSize(StyleableAttrs.WheelPicker_itemTextSize, (int) (16 * sd));
        textColor = a.getColor(StyleableAttrs.WheelPicker_itemTextColor, Color.GRAY);
        selectedItemTextSize = a.getDimensionPixelSize(StyleableAttrs.WheelPicker_selectedTextSize, (int) (20 * sd));
        selectedItemTextColor = a.getColor(StyleableAttrs.WheelPicker_selectedTextColor, Color.BLACK);
        indicatorText = a.getString(StyleableAttrs.WheelPicker_indicatorText);
        // The indicator colour defaults to the selected colour, and its size to the item text
        // size.
        indicatorTextColor = a.getColor(StyleableAttrs.WheelPicker_indicatorTextColor, selectedItemTextColor);
        indicatorTextSize = a.getDimensionPixelSize(StyleableAttrs.WheelPicker_indicatorTextSize, textSize);
        itemHeightSpace = a.getDimensionPixelSize(StyleableAttrs.WheelPicker_itemHeightSpace, (int) (12 * d));
        itemWidthSpace = a.getDimensionPixelSize(StyleableAttrs.WheelPicker_itemWidthSpace, (int) (12 * d));
        halfVisibleItemCount = a.getInt(StyleableAttrs.WheelPicker_halfVisibleItemCount, 2);
        cyclic = a.getBoolean(StyleableAttrs.WheelPicker_wheelCyclic, false);
        showCurtain = a.getBoolean(StyleableAttrs.WheelPicker_wheelCurtain, false);
        curtainColor = a.getColor(StyleableAttrs.WheelPicker_wheelCurtainColor, 0x22000000);
        showCurtainBorder = a.getBoolean(StyleableAttrs.WheelPicker_wheelCurtainBorder, false);
        curtainBorderColor = a.getColor(StyleableAttrs.WheelPicker_wheelCurtainBorderColor, Color.LTGRAY);
        textGradual = a.getBoolean(StyleableAttrs.WheelPicker_textGradual, true);
        zoomInSelectedItem = a.getBoolean(StyleableAttrs.WheelPicker_zoomInSelectedItem, true);
        itemMaximumWidthText = a.getString(StyleableAttrs.WheelPicker_itemMaximumWidthText);
        // This position is checked against the data only when setDataList runs.
        currentPosition = a.getInt(StyleableAttrs.WheelPicker_currentItemPosition, 0);
        String typeface = a.getString(StyleableAttrs.WheelPicker_textTypeface);
        a.recycle();
        if (!TextUtils.isEmpty(typeface)) {
            try {
                // The attribute is an asset path. A missing or bad file throws a RuntimeException,
                // which is caught so the default face stays.
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), typeface));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Centred alignment makes the x given to drawText the middle of the column.
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        computeItemHeight();
    }

    private void computeItemHeight() {
        // Measured at the larger size, so the row keeps the same height however the middle row is
        // zoomed.
        paint.setTextSize(Math.max(textSize, selectedItemTextSize));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // For example, descent minus ascent of 50 plus a space of 36 gives 86. The height is at
        // least 1, so the divisions by itemHeight elsewhere never divide by zero.
        itemHeight = Math.max(1, (int) (fm.descent - fm.ascent) + itemHeightSpace);
        // Recentres on the current row, dropping any partial scroll, so row-height changes never
        // leave the wheel between rows.
        offset = currentPosition * (float) itemHeight;
    }

    /**
     * Used by setters that change row height or measured size. Setters that change only colour or
     * behaviour just invalidate.
     */
    private void changed() {
        computeItemHeight();
        requestLayout();
        invalidate();
    }

    public void setDataList(List<T> dataList) {
        // A null list becomes empty. Any other list is held as given, so later changes to it show
        // at the next measure or draw.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        // Pulls the position back onto the data. Seven with five items becomes 4, and an empty
        // list gives 0.
        if (currentPosition >= this.dataList.size()) {
            currentPosition = Math.max(0, this.dataList.size() - 1);
        }
        // Set before any scroll happens, so the row the new data starts on is not reported as a
        // change.
        reportedPosition = currentPosition;
        changed();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position, boolean smoothScroll) {
        int size = dataList.size();
        // Ignored on empty data; otherwise the position is clamped into range.
        if (size == 0) return;
        position = Math.max(0, Math.min(position, size - 1));
        // Stops any running fling snap, so it cannot overwrite the new position.
        scroller.forceFinished(true);
        currentPosition = position;
        if (smoothScroll) {
            // A smooth move sets currentPosition but not reportedPosition, so settle reports the
            // row when the scroll ends.
            int target = nearestOffsetOf(position);
            // Scrolls for 250 ms from the current offset; computeScroll drives each frame.
            scroller.startScroll(0, (int) offset, 0, target - (int) offset, 250);
            invalidate();
        } else {
            // A jump counts as already reported, so the listener is not called.
            reportedPosition = position;
            offset = position * (float) itemHeight;
            invalidate();
        }
    }

    /**
     * In cyclic mode the same row repeats every span pixels, and this picks the copy nearest the
     * current offset. With 10 rows of 50 px the span is 500. At offset 2100, row 3 gives 150,
     * turns round(1950 / 500) = 4, and target 2150.
     */
    private int nearestOffsetOf(int position) {
        int target = position * itemHeight;
        if (cyclic && !dataList.isEmpty()) {
            int span = dataList.size() * itemHeight;
            int turns = Math.round((offset - target) / span);
            target += turns * span;
        }
        return target;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setItemMaximumWidthText(String text) {
        this.itemMaximumWidthText = text;
        changed();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setTextSize(int size) {
        this.textSize = size;
        changed();
    }

    public void setSelectedItemTextColor(int color) {
        this.selectedItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextSize(int size) {
        this.selectedItemTextSize = size;
        changed();
    }

    public void setIndicatorText(String text) {
        this.indicatorText = text;
        changed();
    }

    public void setIndicatorTextColor(int color) {
        this.indicatorTextColor = color;
        invalidate();
    }

    public void setIndicatorTextSize(int size) {
        this.indicatorTextSize = size;
        changed();
    }

    public void setItemHeightSpace(int space) {
        this.itemHeightSpace = space;
        changed();
    }

    public void setItemWidthSpace(int space) {
        this.itemWidthSpace = space;
        changed();
    }

    public void setHalfVisibleItemCount(int count) {
        this.halfVisibleItemCount = count;
        changed();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setShowCurtain(boolean show) {
        this.showCurtain = show;
        invalidate();
    }

    public void setCurtainColor(int color) {
        this.curtainColor = color;
        invalidate();
    }

    public void setShowCurtainBorder(boolean show) {
        this.showCurtainBorder = show;
        invalidate();
    }

    public void setCurtainBorderColor(int color) {
        this.curtainBorderColor = color;
        invalidate();
    }

    public void setTextGradual(boolean gradual) {
        this.textGradual = gradual;
        invalidate();
    }

    public void setZoomInSelectedItem(boolean zoom) {
        this.zoomInSelectedItem = zoom;
        invalidate();
    }

    private float indicatorWidth() {
        if (TextUtils.isEmpty(indicatorText)) return 0;
        paint.setTextSize(indicatorTextSize);
        // The indicator text width plus half the item gap that separates it from the items.
        return paint.measureText(indicatorText) + itemWidthSpace / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(Math.max(textSize, selectedItemTextSize));
        float textWidth = 0;
        // A set itemMaximumWidthText fixes the width; otherwise every item is measured at the
        // larger text size.
        if (!TextUtils.isEmpty(itemMaximumWidthText)) {
            textWidth = paint.measureText(itemMaximumWidthText);
        } else {
            for (T item : dataList) {
                textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
            }
        }
        // The indicator width is added on both sides so the items stay centred with the indicator
        // to their right. For 100 px text, a gap of 36 and a 40 px indicator: 100 + 72 + 80 = 252,
        // plus padding.
        int w = (int) (textWidth + 2 * itemWidthSpace + 2 * indicatorWidth()) + getPaddingLeft() + getPaddingRight();
        // The view is 2 * halfVisibleItemCount + 1 rows tall. With 2 and 86 that is 430, plus
        // padding.
        int h = itemHeight * (2 * halfVisibleItemCount + 1) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps these sizes within the limits the parent gives.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The middle of the padded area. The selected row is centred on cy.
        float cx = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float cy = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        if (showCurtain) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(curtainColor);
            // The curtain spans the full width and one row height around the middle.
            canvas.drawRect(0, cy - itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
        }
        if (showCurtainBorder) {
            paint.setStyle(Paint.Style.STROKE);
            // The border is drawn as two 1 px lines at the top and bottom edges of the middle row.
            paint.setStrokeWidth(1);
            paint.setColor(curtainBorderColor);
            canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
            canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        int size = dataList.size();
        if (size > 0) {
            // The row at or just above the middle. The loop draws one extra row on each side, so
            // rows partly scrolled into view at the edges appear.
            int center = (int) Math.floor(offset / itemHeight);
            for (int i = center - halfVisibleItemCount - 1; i <= center + halfVisibleItemCount + 1; i++) {
                int index = i;
                if (cyclic) {
                    // Cyclic mode wraps negative and large indexes. With i = -1 and 5 items, ((-1
                    // % 5) + 5) % 5 = 4.
                    index = ((i % size) + size) % size;
                } else if (i < 0 || i >= size) {
                    continue;
                }
                // Row i sits at i * itemHeight in wheel space. With cy 215, i 3, itemHeight 86 and
                // offset 250, y = 215 + 258 - 250 = 223.
                float y = cy + i * itemHeight - offset;
                // 0 at the middle, rising to 1 at halfVisibleItemCount + 1 rows away, and capped
                // there.
                float distance = Math.min(1f, Math.abs(y - cy) / ((halfVisibleItemCount + 1) * itemHeight));
                // A row within half a row of the middle is drawn as selected.
                boolean selected = Math.abs(y - cy) < itemHeight / 2f;
                // Zoom shrinks the size linearly over one row. With sizes 20 and 16, a row 43 px
                // off with itemHeight 86 gets 18. Without zoom, the size switches at the half-row
                // mark.
                float size2 = zoomInSelectedItem ? selectedItemTextSize - (selectedItemTextSize - textSize) * Math.min(1f, Math.abs(y - cy) / itemHeight) : (selected ? selectedItemTextSize : textSize);
                paint.setTextSize(size2);
                paint.setColor(selected ? selectedItemTextColor : textColor);
                if (textGradual) {
                    // Alpha falls from 255 at the middle to 51 at full distance. setColor above
                    // runs first, so each row starts opaque.
                    paint.setAlpha((int) (255 * (1f - distance * 0.8f)));
                }
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Shifts the baseline so the text is vertically centred on y.
                canvas.drawText(String.valueOf(dataList.get(index)), cx, y - (fm.ascent + fm.descent) / 2f, paint);
            }
        }
        if (!TextUtils.isEmpty(indicatorText)) {
            // Gradual fading may have lowered the alpha, so the indicator is drawn opaque.
            paint.setAlpha(255);
            // The width is measured the same way as in onMeasure, so the indicator lands just
            // right of the widest item.
            paint.setTextSize(selectedItemTextSize);
            float half = 0;
            if (!TextUtils.isEmpty(itemMaximumWidthText)) {
                half = paint.measureText(itemMaximumWidthText) / 2f;
            } else {
                for (T item : dataList) {
                    half = Math.max(half, paint.measureText(String.valueOf(item)) / 2f);
                }
            }
            paint.setTextSize(indicatorTextSize);
            paint.setColor(indicatorTextColor);
            // The indicator is left-aligned from its x, and alignment returns to CENTER afterwards
            // because row drawing relies on it.
            paint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(indicatorText, cx + half + itemWidthSpace / 2f, cy - (fm.ascent + fm.descent) / 2f, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view or empty data refuses the whole gesture.
        if (!isEnabled() || dataList.isEmpty()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent scroll views from taking the vertical drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // Stops a running snap so the finger takes over from where the wheel is.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger moving down lowers offset, bringing earlier rows into the middle.
                // Non-cyclic wheels clamp at both ends.
                offset = clamp(offset - (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // px per second, capped at maxFling.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int vy = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int target;
                if (Math.abs(vy) > minFling) {
                    // The fling is used only to compute where it would end. The velocity is
                    // negated because offset grows opposite to the finger, and the bounds are left
                    // open because clamp applies next.
                    scroller.fling(0, (int) offset, 0, -vy, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    target = scroller.getFinalY();
                    // The fling is finished at once, so the snap below animates straight to the
                    // row instead.
                    scroller.forceFinished(true);
                } else {
                    target = (int) offset;
                }
                // Snaps to the nearest row. A target of 1000 with itemHeight 86 gives round(11.63)
                // = 12, so 1032.
                target = (int) clamp(Math.round(target / (float) itemHeight) * (float) itemHeight);
                scroller.startScroll(0, (int) offset, 0, target - (int) offset, 300);
                invalidate();
                break;
            default:
                break;
        }
        // Consumes every event of the gesture, so the drag reaches this view to its end.
        return true;
    }

    private float clamp(float value) {
        // Cyclic wheels have no bounds. Otherwise offset stays between the first row, at 0, and
        // the last row, at (size - 1) * itemHeight.
        if (cyclic) return value;
        return Math.max(0, Math.min(value, (dataList.size() - 1) * (float) itemHeight));
    }

    @Override
    public void computeScroll() {
        // Returns false when no scroll is running, so a plain drag does not settle until the snap
        // started on release ends.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            // settle runs only on the last frame of the scroll.
            if (scroller.isFinished()) settle();
        }
    }

    private void settle() {
        int size = dataList.size();
        if (size == 0) return;
        // The nearest row. In cyclic mode it is wrapped and offset is moved onto the first copy,
        // which keeps offset bounded. For example, offset 2150 with 50 px rows and 10 items gives
        // 43, which wraps to 3 and offset 150.
        int position = Math.round(offset / itemHeight);
        if (cyclic) {
            position = ((position % size) + size) % size;
            offset = position * (float) itemHeight;
        }
        // Clamped for non-cyclic mode too, so dataList.get never goes out of range.
        currentPosition = Math.max(0, Math.min(position, size - 1));
        if (currentPosition != reportedPosition) {
            reportedPosition = currentPosition;
            if (listener != null) {
                // Heard only when the settled row changes, with the item and its index.
                listener.onWheelSelected(dataList.get(currentPosition), currentPosition);
            }
        }
    }

    /**
     * The only callback; it is called from settle when the settled row changes.
     */
    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }
}
