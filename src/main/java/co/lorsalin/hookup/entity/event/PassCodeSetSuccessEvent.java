/*
 * Pairs an int type with a success flag, both readable and settable, starting at 0 and false.
 */
package co.lorsalin.hookup.entity.event;

public class PassCodeSetSuccessEvent {
    private int type;
    private boolean success;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
