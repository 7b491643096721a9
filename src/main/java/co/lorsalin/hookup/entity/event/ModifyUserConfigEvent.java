/*
 * Reports whether a user-config change succeeded through one settable success flag.
 */
package co.lorsalin.hookup.entity.event;

public class ModifyUserConfigEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
