/*
 * Carries the result of a purchase: a subscription id, a purchase token, an integer type and three
 * flags, all filled through setters after default construction. The two classification methods
 * compare subscriptionId against fixed literals, so they only give a meaningful answer once
 * setSubscriptionId has been called.
 */
package co.lorsalin.hookup.entity.event;

public class PaySuccessEvent {

    private String subscriptionId;
    private String purchaseToken;
    private int type;
    private boolean isAcknowledge;
    private boolean isCancel;
    private boolean success;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public int getType() {
        return type;
    }

    public boolean isAcknowledge() {
        return isAcknowledge;
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Calling equals on the literal means a null subscriptionId yields false instead of throwing,
     * and only the two exact ids listed match.
     */
    public boolean isSubPay(){
        return "kasual.elite".equals(subscriptionId) || "kasual.elite.35off".equals(subscriptionId);
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Exact, case-sensitive match on a single id; any other value, including null, gives false.
     */
    public boolean isUnblurPay(){
        return "unblur.1".equals(subscriptionId);
    }

    public void setAcknowledge(boolean acknowledge) {
        isAcknowledge = acknowledge;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(int type) {
        this.type = type;
    }
}
