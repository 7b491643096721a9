/*
 * Divider between list rows: a band of the given thickness and colour after every row but the
 * last, below it for a vertical list and to its right for a horizontal one.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reserves the gap in getItemOffsets and paints into it in onDraw. Both use the same orientation
 * and thickness, so the band fills exactly the space left between rows.
 */
public class MyRecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Only LinearLayoutManager.VERTICAL selects a band below the row; any other value is drawn as
     * a band to the right.
     */
    private final int orientation;
    /**
     * Thickness in pixels, used both as the reserved gap and as the painted band.
     */
    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The context is not used, and the colour is set only here, so it cannot change after
     * construction.
     */
    public MyRecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The last adapter item gets no gap, so no divider trails the list.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // This is the same last-item test as in getItemOffsets, so no band is drawn where no
            // gap was reserved.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The band starts below the child's bottom margin and spans the padded width. For
                // example, a child bottom of 200 with a margin of 8 and a thickness of 2 fills y
                // 208 to 210.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
            } else {
                // Horizontal case: the band starts past the right margin and spans the padded
                // height.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
