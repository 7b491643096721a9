/*
 * Holds one int code that can be read and set, and it is 0 by default.
 */
package co.lorsalin.hookup.entity.event;

public class UserInfoPerfectEvent {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
