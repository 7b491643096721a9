/*
 * Marks a profile screen whose content lives in the draggable profile views.
 */
package listener;

public interface ViewStateListener {
}
