/*
 * Collects an exist flag, a receipt MD5 string and the IAPUploadInfoRequest it refers to. All
 * three fields are written through setters, and none of them has a getter here.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public class PayInfoCheckEvent {
    private boolean exist;
    private String receiptMd5;
    private IAPUploadInfoRequest request;

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setReceiptMd5(String receiptMd5) {
        this.receiptMd5 = receiptMd5;
    }

    public void setRequest(IAPUploadInfoRequest request) {
        this.request = request;
    }
}
