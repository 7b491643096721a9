/*
 * A report reason with its id, read-only; ConfigurationsBean receives a list of these from JSON.
 */
package co.lorsalin.hookup.entity.common;

public class ReportItemBean {
    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
