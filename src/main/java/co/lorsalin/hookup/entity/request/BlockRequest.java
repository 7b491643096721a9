/*
 * Names the uid to block and an int unBlock flag; being a primitive, unBlock is 0 when its setter
 * is never called.
 */
package co.lorsalin.hookup.entity.request;

public class BlockRequest extends BaseRequest {
    private String blockUid;
    private int unBlock;

    public String getBlockUid() {
        return blockUid;
    }

    public void setBlockUid(String blockUid) {
        this.blockUid = blockUid;
    }

    public int getUnBlock() {
        return unBlock;
    }

    public void setUnBlock(int unBlock) {
        this.unBlock = unBlock;
    }
}
