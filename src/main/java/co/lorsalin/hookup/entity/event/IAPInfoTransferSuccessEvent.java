/*
 * Holds a success flag and a purchase token. Both can be set, but only the flag has a getter.
 */
package co.lorsalin.hookup.entity.event;

public class IAPInfoTransferSuccessEvent {
    private boolean success;
    private String purchaseToken;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
