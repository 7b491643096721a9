/*
 * Holds a success flag that is set through its only method.
 */
package co.lorsalin.hookup.entity.event;

public class PaySkuDataFetchSuccessEvent {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
