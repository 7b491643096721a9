/*
 * Tap on a filter thumbnail; the index is the thumbnail's position in the filter row.
 */
package filters;

public interface FilterClickListener {
    void onFilterClick(int index);
}
