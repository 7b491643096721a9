/*
 * Pairs an int progress value with an edit flag. Both can be read and set, and the setters leave
 * the value range unchecked.
 */
package co.lorsalin.hookup.entity.event;

public class UpdateProfileTaskProgressEvent {
    private int progress;
    private boolean edit;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
