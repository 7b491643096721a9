/*
 * Carries a success flag, an int code and start and end times as longs, each settable. The end
 * time has a setter but no getter, so only the start time can be read back.
 */
package co.lorsalin.hookup.entity.event;

public class BoostMeEvent {
    private boolean success;
    private int code;
    private long boostMeStartAt;
    private long boostMeEndAt;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getBoostMeStartAt() {
        return boostMeStartAt;
    }

    public void setBoostMeStartAt(long boostMeStartAt) {
        this.boostMeStartAt = boostMeStartAt;
    }

    public void setBoostMeEndAt(long boostMeEndAt) {
        this.boostMeEndAt = boostMeEndAt;
    }
}
