/*
 * Wraps a success flag that is fixed by the constructor and read through isSuccess.
 */
package co.lorsalin.hookup.entity.event;

public class UploadLocationInfoEvent {
    private boolean success;

    public UploadLocationInfoEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
