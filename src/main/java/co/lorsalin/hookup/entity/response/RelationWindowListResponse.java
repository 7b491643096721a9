/*
 * Holds one page of shop-window user entries along with paging data: an item count, a
 * more-available marker and the last item's id.
 */
package co.lorsalin.hookup.entity.response;

import java.util.List;

public class RelationWindowListResponse {


    /**
     * Starts at 0, so it reads 0 when no count is set.
     */
    private int count = 0;
    /**
     * Kept as an int marker with lastId beside it; neither is checked or used by this class.
     */
    private int haveMore;
    private String lastId;
    private List<UserInfoV3Response> shopWindowItems;

    public int getCount() {
        return count;
    }

    public int getHaveMore() {
        return haveMore;
    }

    public String getLastId() {
        return lastId;
    }

    public List<UserInfoV3Response> getShopWindowItems() {
        return shopWindowItems;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setShopWindowItems(List<UserInfoV3Response> shopWindowItems) {
        this.shopWindowItems = shopWindowItems;
    }



}
