/*
 * Holds the uid to flip and an int superFlip flag, which is 0 when its setter is never called.
 */
package co.lorsalin.hookup.entity.request;

public class FlipRequest extends BaseRequest {
    private String flipUid;
    private int superFlip;

    public String getFlipUid() {
        return flipUid;
    }

    public void setFlipUid(String flipUid) {
        this.flipUid = flipUid;
    }

    public int getSuperFlip() {
        return superFlip;
    }

    public void setSuperFlip(int superFlip) {
        this.superFlip = superFlip;
    }
}
