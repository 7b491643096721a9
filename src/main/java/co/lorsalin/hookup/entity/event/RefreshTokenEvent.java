/*
 * Reports a token refresh through three flags: success, forLogin and forceRefresh. Each has a
 * getter and a setter and starts false, so a reader sees false for any flag the sender left unset.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshTokenEvent {
    private boolean success;
    private boolean forLogin;
    private boolean forceRefresh;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isForLogin() {
        return forLogin;
    }

    public void setForLogin(boolean forLogin) {
        this.forLogin = forLogin;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }
}
