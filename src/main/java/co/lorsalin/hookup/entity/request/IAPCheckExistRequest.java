/*
 * Carries a receiptMd5 string exactly as the caller sets it; the class computes no hash itself.
 */
package co.lorsalin.hookup.entity.request;

public class IAPCheckExistRequest extends BaseRequest {
    private String receiptMd5;

    public String getReceiptMd5() {
        return receiptMd5;
    }

    public void setReceiptMd5(String receiptMd5) {
        this.receiptMd5 = receiptMd5;
    }
}
