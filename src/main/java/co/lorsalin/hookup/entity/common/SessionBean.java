/*
 * Describes one chat session with a user: uid and im uid, avatar MediaBean, gender, chat and
 * response times and an int countdown flag, all read-only from outside.
 */
package co.lorsalin.hookup.entity.common;

public class SessionBean {
    private String uid;
    private String imUid;
    private MediaBean avatar;
    private int gender;
    private long chatTime;
    private long responsedTime;
    /**
     * An int rather than a boolean; with no setter or constructor, it starts at 0 like the other
     * numbers.
     */
    private int isShowCountdown;

    public String getUid() {
        return uid;
    }

    public String getImUid() {
        return imUid;
    }

    public MediaBean getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public long getChatTime() {
        return chatTime;
    }

    public long getResponsedTime() {
        return responsedTime;
    }

    public int getIsShowCountdown() {
        return isShowCountdown;
    }
}
