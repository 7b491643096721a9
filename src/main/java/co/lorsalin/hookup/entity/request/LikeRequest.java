/*
 * Holds the uid to like and an int unLike flag, which stays 0 when its setter is never called.
 */
package co.lorsalin.hookup.entity.request;

public class LikeRequest extends BaseRequest {
    private String likeUid;
    private int unLike;

    public String getLikeUid() {
        return likeUid;
    }

    public void setLikeUid(String likeUid) {
        this.likeUid = likeUid;
    }

    public int getUnLike() {
        return unLike;
    }

    public void setUnLike(int unLike) {
        this.unLike = unLike;
    }
}
