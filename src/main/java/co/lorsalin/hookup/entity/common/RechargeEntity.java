/*
 * Records one purchase: the product id, a token string and the purchase time as a long, each a
 * plain get/set pair with no checks.
 */
package co.lorsalin.hookup.entity.common;

public class RechargeEntity {
    private String productId;
    private String token;
    private long purchaseTime;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }
}
