/*
 * Lays out adapter-supplied views left to right, wrapping to a new line when a row is full, with
 * an optional line limit and per-line horizontal centring. onMeasure rebuilds the children from
 * the adapter on each pass, measures them, stops adding once maxLine or an exact height would be
 * exceeded, and records each line's width in lineWidths. onLayout repeats the same wrapping to
 * place the children, using those widths to centre rows. The adapter notifies a DataObserver,
 * which requests a new layout so the children are rebuilt.
 */
package co.lorsalin.hookup.widgets.custom.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import app.res.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

public class XFlowLayout extends ViewGroup{
    /**
     * -1, or any value below 1, means no limit on lines.
     */
    private int maxLine = -1;
    /**
     * Maps a line number, starting at 1, to the summed widths with margins of that line's
     * children; filled by onMeasure only when centring, and read by onLayout.
     */
    private SparseIntArray lineWidths = new SparseIntArray();
    private boolean centerHorizontal = false;
    private FlowAdapter adapter;
    public XFlowLayout(Context context) {
        this(context, null);
    }

    private final DataObserver dataObserver;

    public XFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.XFlowLayout, defStyleAttr, 0);
        maxLine = typedArray.getInteger(StyleableAttrs.XFlowLayout_max_line, -1);
        centerHorizontal = typedArray.getBoolean(StyleableAttrs.XFlowLayout_center_horizontal, false);
        typedArray.recycle();
        dataObserver = new DataObserver();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Follows the wrap rule onMeasure used, so children fall on the same lines: a child stays on
     * the row while paddingLeft plus the widths so far plus its own width fit in the width minus
     * both paddings. lastHeight tracks the tallest child of the current row and moves the next row
     * down by that amount.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int currentWidth = getPaddingLeft() ;
        int currentHeight = getPaddingTop() ;
        int lastHeight = 0 ;
        int lineNumber = 0 ;
        int lineUsed = getPaddingLeft() ;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index) ;
            // Children must carry MarginLayoutParams, otherwise this cast throws.
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin ;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin ;
            if (lineUsed + childWidth <= getWidth() - getPaddingLeft() - getPaddingRight()) {
                //取得第一行，並调整一边的padding，让这一行居中显示
                if (lineNumber == 0 && centerHorizontal) {
                    // When centring, the first row starts at its offset: with 280 px free inside
                    // 10 px padding and a 200 px row, x = (280 - 200) / 2 + 10 = 50.
                    lineNumber += 1 ;
                    currentWidth = lineWidths.get(lineNumber) ;
                    currentWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - currentWidth)/2 + getPaddingLeft() ;
                }
                child.layout(currentWidth + params.leftMargin, currentHeight + params.topMargin,
                        currentWidth + params.leftMargin + child.getMeasuredWidth(),
                        currentHeight + params.topMargin + child.getMeasuredHeight()) ;
                currentWidth += childWidth ;
                lineUsed += childWidth ;
                if (childHeight > lastHeight) {
                    lastHeight = childHeight ;
                }
            } else {
                currentHeight += lastHeight ;
                lineNumber += 1 ;
                currentWidth = getPaddingLeft() ;
                if (centerHorizontal) {
                    currentWidth = lineWidths.get(lineNumber) ;
                    currentWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - currentWidth)/2 + getPaddingLeft() ;
                }
                // A child wider than the whole free width is clamped to span from the left padding
                // to the right padding, instead of taking its measured width.
                if (childWidth > getWidth() - getPaddingLeft() - getPaddingRight()) {
                    child.layout(getPaddingLeft() + params.leftMargin, currentHeight + params.topMargin,
                            getWidth() - getPaddingRight() - params.rightMargin,
                            currentHeight + params.topMargin + child.getMeasuredHeight()) ;
                } else {
                    child.layout(currentWidth + params.leftMargin, currentHeight + params.topMargin,
                            currentWidth + params.leftMargin + child.getMeasuredWidth(),
                            currentHeight + params.topMargin + child.getMeasuredHeight()) ;
                }
                currentWidth += childWidth ;
                lineUsed = getPaddingLeft() + childWidth ;
                lastHeight = childHeight ;
            }
        }
    }

    /**
     * Rebuilds the children on every measure pass: all views are removed, and those the adapter
     * returns are added again. With no adapter the view measures 0 by 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) ;
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) ;
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec) ;
        int currentWidth = getPaddingLeft() ;
        int currentHeight = getPaddingTop() ;
        int lineWidth = 0 ;
        int lineHeight = 0 ;
        int lineNumber = 0 ;
        removeAllViews() ;
        for (int index = 0; index < adapter.getCount(); index++) {
            View child = adapter.getView(index) ;
            //父控件给出一个MarginLayoutParams
            measureChild(child, widthMeasureSpec, heightMeasureSpec) ;
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin ;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin ;
            if (lineNumber == 0) {
                lineNumber = 1 ;
            }
            currentWidth += childWidth ;
            if (currentWidth <= sizeWidth - getPaddingLeft() - getPaddingRight() || lineWidth == 0) {
                if (childHeight > lineHeight) {
                    lineHeight = childHeight ;
                }
                lineWidth += childWidth ;
            } else {
                // Reaching the limit stops the loop before addView, so the child that would start
                // the extra line and all later ones are left out.
                if (maxLine >= 1 && lineNumber >= maxLine) {
                    break ;
                }
                // With an exact height, stops when the lines so far plus this child's height and
                // the bottom padding would exceed it.
                if (modeHeight == MeasureSpec.EXACTLY && currentHeight + lineHeight + childHeight + getPaddingBottom() > sizeHeight) {
                    break ;
                }
                currentHeight += lineHeight ;
                currentWidth = getPaddingLeft() + childWidth ;
                if (centerHorizontal) {
                    lineWidths.append(lineNumber, lineWidth) ;
                }
                lineNumber ++ ;
                lineHeight = childHeight ;
                lineWidth = childWidth ;
            }
            addView(child);
        }
        // Adds the last line's height; an empty adapter leaves only the padding.
        currentHeight += lineHeight ;
        if (centerHorizontal) {
            lineWidths.append(lineNumber, lineWidth) ;
        }
        // Width always takes the spec size; height is the content plus bottom padding unless the
        // spec is exact.
        setMeasuredDimension(sizeWidth, modeHeight != MeasureSpec.EXACTLY ? currentHeight + getPaddingBottom() : sizeHeight) ;
    }

    /**
     * Registers this layout's observer so that notifyDataSetChanged triggers a relayout; adapter
     * must not be null.
     */
    public void setAdapter(FlowAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerObserver(dataObserver);
        requestLayout();
    }

    /**
     * Takes effect at the next measure pass.
     */
    public void setCenterHorizontal(boolean centerHorizontal) {
        this.centerHorizontal = centerHorizontal;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    private class DataObserver {
        /**
         * requestLayout leads to onMeasure, which pulls fresh views from the adapter.
         */
        void onChanged() {
            requestLayout();
        }
    }

    /**
     * Subclasses supply the count and one view per position; getView is called for each position
     * on every measure pass until a limit stops the loop.
     */
    public static abstract class FlowAdapter {

        private List<DataObserver> observers = new ArrayList<>();

        public void notifyDataSetChanged() {
            for (DataObserver observer : observers) {
                observer.onChanged();
            }
        }

        void registerObserver(DataObserver observer) {
            observers.add(observer);
        }

        private void unregisterObserver(DataObserver observer) {
            observers.remove(observer);
        }

        public abstract int getCount();
        public abstract View getView(int position);
    }
}
