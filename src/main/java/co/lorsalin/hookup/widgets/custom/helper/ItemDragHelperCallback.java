/*
 * ItemTouchHelper callback for drag-to-reorder grids. Moves go to the adapter when it is an
 * ItemMoveCallback; pick-up and drop go to holders that are SelectionCallbacks. A long press
 * starts a drag only while setDragEnabled(true) holds, so a row can refuse one.
 */
package co.lorsalin.hookup.widgets.custom.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import callback.ItemMoveCallback;
import callback.SelectionCallback;

/**
 * Swiping is always off; only dragging moves items.
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * ItemTouchHelper reads this on each long press, so a change takes effect from the next press.
     */
    private boolean dragEnabled = true;

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Grids may drag in all four directions; other layouts drag only up and down. Swipe flags
        // are always 0.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // ItemTouchHelper does not reorder the data itself; any reorder happens in onItemMove.
        // Returning false, because the adapter is of another type or refuses the move, leaves the
        // item in place.
        return adapter instanceof ItemMoveCallback
                && ((ItemMoveCallback) adapter).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    /**
     * Empty, because swiping is disabled and no swipe flags are set, so no swipe reaches this.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Pick-up arrives with a drag state. The drop arrives as IDLE with a null holder, which is
        // why the drop is reported in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof SelectionCallback) {
            ((SelectionCallback) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super runs first and resets the holder's view; the holder then hears onItemClear.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof SelectionCallback) {
            ((SelectionCallback) viewHolder).onItemClear();
        }
    }
}
