/*
 * Wraps the imName given to the constructor, and it has no getter.
 */
package co.lorsalin.hookup.entity.event;

public class ReportSuccessEvent {
    private String imName;

    public ReportSuccessEvent(String imName) {
        this.imName = imName;
    }
}
