/*
 * Holds one success flag that can be set but not read back.
 */
package co.lorsalin.hookup.entity.event;

public class AutoUpdateAddressFinishEvent {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
