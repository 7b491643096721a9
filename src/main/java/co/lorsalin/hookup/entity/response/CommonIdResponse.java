/*
 * Holds one id string, read through getId and null unless assigned.
 */
package co.lorsalin.hookup.entity.response;

public class CommonIdResponse {
    private String id;

    public String getId() {
        return id;
    }
}
