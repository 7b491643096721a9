/*
 * Wraps one success flag that can only be read and starts false.
 */
package co.lorsalin.hookup.entity.event;

public class FaceCheckEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
