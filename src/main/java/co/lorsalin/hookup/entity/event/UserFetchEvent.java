/*
 * Wraps a success flag that is fixed at construction and read through isSuccess.
 */
package co.lorsalin.hookup.entity.event;

public class UserFetchEvent {
    private boolean success;

    public UserFetchEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
