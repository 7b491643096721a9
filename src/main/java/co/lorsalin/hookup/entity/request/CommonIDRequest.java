/*
 * Holds an id and an idToken string; the id can be read back, while the token only has a setter
 * here.
 */
package co.lorsalin.hookup.entity.request;

public class CommonIDRequest extends BaseRequest {
    private String id;
    private String idToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
