/*
 * Bundles a reason, the reported uid and an integer type code for a block-and-report request; only
 * the reported uid can be read back.
 */
package co.lorsalin.hookup.entity.request;

public class BlockAndReportRequest extends BaseRequest {
    private String reason;
    private String reportUid;
    private int type;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReportUid() {
        return reportUid;
    }

    public void setReportUid(String reportUid) {
        this.reportUid = reportUid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
