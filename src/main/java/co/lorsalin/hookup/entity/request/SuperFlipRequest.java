/*
 * Carries a single uid string through its getter and setter; it is null until set.
 */
package co.lorsalin.hookup.entity.request;

public class SuperFlipRequest extends BaseRequest {
    private String superFlipUid;

    public String getSuperFlipUid() {
        return superFlipUid;
    }

    public void setSuperFlipUid(String superFlipUid) {
        this.superFlipUid = superFlipUid;
    }
}
