/*
 * Describes a change in the relation with one user, keyed by imName. It holds an int type and
 * status, a toMe value, an isMatch string, a haveLiked flag, a success flag, turn-card data (an
 * expiry time and a remaining count) and a myLikedTime. Every field can be set, but success and
 * myLikedTime have no getter here. Fields left unset keep the Java defaults: null for the strings,
 * 0 for the numbers and false for the flags.
 */
package co.lorsalin.hookup.entity.event;

public class RelationChangeEvent {
    private int type;
    private String imName;
    private int status;
    private int toMe;
    /**
     * isMatch is a String rather than a boolean, so readers compare its text and must allow for
     * null instead of testing a flag.
     */
    private String isMatch;
    private boolean haveLiked;
    private boolean success;
    private long expiredTurnCardTime;
    private int surplusTurnCardCount;
    private long myLikedTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getToMe() {
        return toMe;
    }

    public void setToMe(int toMe) {
        this.toMe = toMe;
    }

    public String getIsMatch() {
        return isMatch;
    }

    public void setIsMatch(String isMatch) {
        this.isMatch = isMatch;
    }

    public boolean isHaveLiked() {
        return haveLiked;
    }

    public void setHaveLiked(boolean haveLiked) {
        this.haveLiked = haveLiked;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getExpiredTurnCardTime() {
        return expiredTurnCardTime;
    }

    public void setExpiredTurnCardTime(long expiredTurnCardTime) {
        this.expiredTurnCardTime = expiredTurnCardTime;
    }

    public int getSurplusTurnCardCount() {
        return surplusTurnCardCount;
    }

    public void setSurplusTurnCardCount(int surplusTurnCardCount) {
        this.surplusTurnCardCount = surplusTurnCardCount;
    }

    public void setMyLikedTime(long myLikedTime) {
        this.myLikedTime = myLikedTime;
    }
}
