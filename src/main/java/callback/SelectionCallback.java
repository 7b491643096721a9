/*
 * Holder side of drag-to-reorder: picked up, and dropped.
 */
package callback;

public interface SelectionCallback {
    void onItemSelected();

    void onItemClear();
}
