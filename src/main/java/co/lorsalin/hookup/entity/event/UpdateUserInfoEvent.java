/*
 * Fixes a success flag at construction and adds a settable int code, which stays 0 unless setCode
 * is called.
 */
package co.lorsalin.hookup.entity.event;

public class UpdateUserInfoEvent {
    private boolean success;
    private int code;

    public UpdateUserInfoEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
