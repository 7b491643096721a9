/*
 * Holds the other party's details for a message session: an avatar media item, a relation record,
 * numeric flags and a session stop time. All accessors are plain field reads and writes, except
 * for an extra int overload of the stop-time setter.
 */
package co.lorsalin.hookup.entity.response;

import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.RelationBean;

public class OtherUserMessageInfoResponse {

    private MediaBean avatar;
    private int breakIce;
    private float distance;
    private int gender;
    private String imUid;
    private RelationBean lastRelation;
    private int memberShip;
    /**
     * Held as long; both setters write here.
     */
    private long sessionStopTime;
    private String uid;
    private String userName;

    public MediaBean getAvatar() {
        return avatar;
    }

    public int getBreakIce() {
        return breakIce;
    }

    public float getDistance() {
        return distance;
    }

    public int getGender() {
        return gender;
    }

    public String getImUid() {
        return imUid;
    }

    public RelationBean getLastRelation() {
        return lastRelation;
    }

    public int getMemberShip() {
        return memberShip;
    }

    public long getSessionStopTime() {
        return sessionStopTime;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(MediaBean avatar) {
        this.avatar = avatar;
    }

    public void setBreakIce(int breakIce) {
        this.breakIce = breakIce;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setImUid(String imUid) {
        this.imUid = imUid;
    }

    public void setLastRelation(RelationBean lastRelation) {
        this.lastRelation = lastRelation;
    }

    public void setMemberShip(int memberShip) {
        this.memberShip = memberShip;
    }

    public void setSessionStopTime(long sessionStopTime) {
        this.sessionStopTime = sessionStopTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Overload for int input. The value widens to long unchanged, and an int argument selects this
     * overload over the long one.
     */
    public void setSessionStopTime(int stopTime) {
        this.sessionStopTime = stopTime;
    }
}
