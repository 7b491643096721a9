/*
 * Adapter side of drag-to-reorder: moves an item and says whether it moved.
 */
package callback;

public interface ItemMoveCallback {
    boolean onItemMove(int fromPosition, int toPosition);
}
