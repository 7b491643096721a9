/*
 * Holds the timestamp as a string, not a number; it is null unless assigned.
 */
package co.lorsalin.hookup.entity.response;

public class TimestampResponse {
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
}
