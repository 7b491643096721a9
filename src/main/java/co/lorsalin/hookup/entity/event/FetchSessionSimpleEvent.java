/*
 * Reports the outcome of a session fetch as a success flag plus the list of SessionBean results,
 * both set through setters. The setter stores the given list reference itself, and it is null
 * until set.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.common.SessionBean;
import java.util.List;

public class FetchSessionSimpleEvent {
    private boolean success;
    private List<SessionBean> sessionBeans;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<SessionBean> getSessionBeans() {
        return sessionBeans;
    }

    public void setSessionBeans(List<SessionBean> sessionBeans) {
        this.sessionBeans = sessionBeans;
    }
}
