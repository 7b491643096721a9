/*
 * Holds an int type and a free-text reason string, each set through its own setter.
 */
package co.lorsalin.hookup.entity.request;

public class RiskReportRequest extends BaseRequest {
    private int type;
    private String reason;

    public void setType(int type) {
        this.type = type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
