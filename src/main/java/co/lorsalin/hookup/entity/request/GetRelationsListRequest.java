/*
 * Paged relations query. pageSize and type are primitives and always sent by getParams, and the
 * other fields are sent only when set.
 */
package co.lorsalin.hookup.entity.request;

public class GetRelationsListRequest extends BaseRequest {
    private String lastId;
    private int pageSize;
    private Integer sort;
    private Long startTime;
    private Integer status;
    private Integer toMe;
    private int type;

    public String getLastId() {
        return lastId;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Unboxes sort, so setSort must already have been called with a non-null value.
     */
    public int getSort() {
        return sort;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Returns 0 when toMe was never set, even though getParams omits the unset field.
     */
    public int getToMe() {
        return toMe != null ? toMe : 0;
    }

    public int getType() {
        return type;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * The value is boxed on store, so once set it is sent even when it is 0.
     */
    public void setToMe(int toMe) {
        this.toMe = toMe;
    }

    public void setType(int type) {
        this.type = type;
    }
}
