/*
 * Carries a push message: its type string, a uid and a PushInfoBean with the details. The
 * messageType and pushInfoBean fields can be set. The uid field has only a getter and starts null.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.common.PushInfoBean;

public class PushEvent {
    private String messageType;
    private String uid;
    private PushInfoBean pushInfoBean;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getUid() {
        return uid;
    }

    public PushInfoBean getPushInfoBean() {
        return pushInfoBean;
    }

    public void setPushInfoBean(PushInfoBean pushInfoBean) {
        this.pushInfoBean = pushInfoBean;
    }
}
