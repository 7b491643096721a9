/*
 * Holds a page number and a page size as ints, both zero until set.
 */
package co.lorsalin.hookup.entity.request;

public class PageRequest extends BaseRequest {
    private int page;
    private int pageSize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
