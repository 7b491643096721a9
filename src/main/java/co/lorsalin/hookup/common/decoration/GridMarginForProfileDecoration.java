/*
 * Adds a 6 dp gap under every item of a RecyclerView, converted to pixels once at construction,
 * and leaves the other sides at zero.
 */
package co.lorsalin.hookup.common.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

/**
 * 网格的间隔距离
 */
public class GridMarginForProfileDecoration extends RecyclerView.ItemDecoration {
    private int bottomMargin;
    private int spanCount;

    public GridMarginForProfileDecoration(Context context) {
        this.bottomMargin = DensityUtils.dp2px(context, 6.0F);
        spanCount = 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is written; RecyclerView zeroes the rect before each call.
        outRect.bottom = bottomMargin;
    }
}
