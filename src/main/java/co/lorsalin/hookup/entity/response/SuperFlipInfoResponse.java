/*
 * Holds an int count, a long expiredAt and an int isVip, each zero unless assigned.
 */
package co.lorsalin.hookup.entity.response;

public class SuperFlipInfoResponse {
    private int count;
    private long expiredAt;
    private int isVip;

    public int getCount() {
        return count;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public int getIsVip() {
        return isVip;
    }
}
