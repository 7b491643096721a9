/*
 * A response holding a single mid string, exposed only through its getter.
 */
package co.lorsalin.hookup.entity.response;

public class AddMediaResponse {
    private String mid;

    public String getMid() {
        return mid;
    }
}
