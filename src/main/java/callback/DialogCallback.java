/*
 * Answer of a confirm dialog: the confirm button or the cancel button.
 */
package callback;

public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
