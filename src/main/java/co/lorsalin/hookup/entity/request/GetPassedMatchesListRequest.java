/*
 * Holds a lastId string and the int values pageSize and likedMe, all set by the caller; the ints
 * default to 0 and lastId to null.
 */
package co.lorsalin.hookup.entity.request;

public class GetPassedMatchesListRequest extends BaseRequest {
    private String lastId;
    private int pageSize;
    private int likedMe;

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLikedMe(int likedMe) {
        this.likedMe = likedMe;
    }
}
