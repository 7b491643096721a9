/*
 * Close request from a dialog's content layout.
 */
package listener;

public interface CloseListener {
    void onClose();
}
