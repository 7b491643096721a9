/*
 * Pairs a success flag with an order id string. The id stays null until setOrderId is called,
 * whatever the flag says.
 */
package co.lorsalin.hookup.entity.event;

public class GetOrderIdEvent {
    private boolean success;
    private String orderId;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
