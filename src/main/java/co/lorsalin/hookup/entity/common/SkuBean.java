/*
 * Describes one purchasable product: type, product and base plan ids, billing period, the index of
 * the chosen offer, and the price as display text, micros and currency code, plus a local price
 * string. Type and billing period can be set but not read back.
 */
package co.lorsalin.hookup.entity.common;

public class SkuBean {
    private String type;
    private String productId;
    private String basePlanId;
    private String billingPeriod;
    private int selectedOfferIndex;
    private String price;
    /**
     * Price in millionths of the currency unit, so 4990000 means 4.99.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String priceLocalStr;

    public void setType(String type) {
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBasePlanId() {
        return basePlanId;
    }

    public void setBasePlanId(String basePlanId) {
        this.basePlanId = basePlanId;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public int getSelectedOfferIndex() {
        return selectedOfferIndex;
    }

    public void setSelectedOfferIndex(int selectedOfferIndex) {
        this.selectedOfferIndex = selectedOfferIndex;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getPriceLocalStr() {
        return priceLocalStr;
    }

    public void setPriceLocalStr(String priceLocalStr) {
        this.priceLocalStr = priceLocalStr;
    }

    /**
     * Divides by one million as float, e.g. 4990000 gives 4.99f; a float holds about seven
     * significant digits, so very large amounts round.
     */
    public float getPriceAmount() {
        return priceAmountMicros / 1000000f;
    }
}
