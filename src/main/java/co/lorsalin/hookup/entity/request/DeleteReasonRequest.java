/*
 * Carries a free-text comment and a reason string, both set through setters and stored unchanged.
 */
package co.lorsalin.hookup.entity.request;

public class DeleteReasonRequest extends BaseRequest {
    private String comment;
    private String reason;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
