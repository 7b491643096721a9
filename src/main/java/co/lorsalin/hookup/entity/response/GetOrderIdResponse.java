/*
 * Holds one orderNo string, read through its getter and null unless assigned.
 */
package co.lorsalin.hookup.entity.response;

public class GetOrderIdResponse {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
