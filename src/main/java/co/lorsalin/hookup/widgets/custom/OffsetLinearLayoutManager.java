/*
 * Linear layout manager whose vertical scroll offset is the real pixel distance from the top of
 * the list, summed from the heights of the rows laid out so far, so rows of different heights
 * give a steady offset.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class OffsetLinearLayoutManager extends LinearLayoutManager {

    private final Map<Integer, Integer> heights = new HashMap<>();

    public OffsetLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            heights.put(getPosition(child), child.getHeight());
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) return 0;
        View first = getChildAt(0);
        int position = getPosition(first);
        int offset = -(int) first.getY();
        for (int i = 0; i < position; i++) {
            Integer h = heights.get(i);
            offset += h == null ? first.getHeight() : h;
        }
        return offset;
    }
}
