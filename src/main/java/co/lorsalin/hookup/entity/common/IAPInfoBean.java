/*
 * Holds a snapshot of a user's in-app purchase entitlements: counts and order counts for boosts,
 * flips, super flips and unlocks, a boost tip type, VIP state and several expiry values. It is a
 * plain mutable holder with one getter and one setter per field and no logic. What the numbers
 * mean is decided by the code that fills and reads it. Nothing here checks ranges, so negative
 * counts or zero expiries are stored as given.
 */
package co.lorsalin.hookup.entity.common;

public class IAPInfoBean {

    /**
     * Every int and long field starts at 0 until a setter runs, so a reader cannot tell a missing
     * value from a real zero.
     */
    private int boostCount;
    private int boostOrderCount;
    private int boostTipType;
    private int flipCount;
    private long flipExpiredAt;

    private int superFlipCount;
    private int superFlipOrderCount;
    private long giveSuperFlipExpiredAt;

    private int unlockCount;
    private int unlockOrderCount;
    private int vip;
    private long vipExpiredAt;
    /**
     * This is the only field with a non-zero default, so a bean never given a product still
     * reports 1 from getVipProduct.
     */
    private int vipProduct = 1;

    public int getBoostCount() {
        return boostCount;
    }

    public int getBoostOrderCount() {
        return boostOrderCount;
    }

    public int getBoostTipType() {
        return boostTipType;
    }

    public int getFlipCount() {
        return flipCount;
    }

    public long getFlipExpiredAt() {
        return flipExpiredAt;
    }

    public long getGiveSuperFlipExpiredAt() {
        return giveSuperFlipExpiredAt;
    }

    public int getSuperFlipCount() {
        return superFlipCount;
    }

    public int getSuperFlipOrderCount() {
        return superFlipOrderCount;
    }

    public int getUnlockCount() {
        return unlockCount;
    }

    public int getUnlockOrderCount() {
        return unlockOrderCount;
    }

    public int getVip() {
        return vip;
    }

    public long getVipExpiredAt() {
        return vipExpiredAt;
    }

    public int getVipProduct() {
        return vipProduct;
    }

    public void setBoostCount(int boostCount) {
        this.boostCount = boostCount;
    }

    public void setBoostOrderCount(int boostOrderCount) {
        this.boostOrderCount = boostOrderCount;
    }

    public void setBoostTipType(int boostTipType) {
        this.boostTipType = boostTipType;
    }

    public void setFlipCount(int flipCount) {
        this.flipCount = flipCount;
    }

    public void setFlipExpiredAt(long flipExpiredAt) {
        this.flipExpiredAt = flipExpiredAt;
    }

    public void setGiveSuperFlipExpiredAt(long giveSuperFlipExpiredAt) {
        this.giveSuperFlipExpiredAt = giveSuperFlipExpiredAt;
    }

    public void setSuperFlipCount(int superFlipCount) {
        this.superFlipCount = superFlipCount;
    }

    public void setSuperFlipOrderCount(int superFlipOrderCount) {
        this.superFlipOrderCount = superFlipOrderCount;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }

    public void setUnlockOrderCount(int unlockOrderCount) {
        this.unlockOrderCount = unlockOrderCount;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVipExpiredAt(long vipExpiredAt) {
        this.vipExpiredAt = vipExpiredAt;
    }

    public void setVipProduct(int vipProduct) {
        this.vipProduct = vipProduct;
    }

    /**
     * Leaves every field at its declared default, which gives callers a no-argument way to build
     * the bean and fill it afterwards.
     */
    public IAPInfoBean() {
    }
}
