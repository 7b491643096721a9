/*
 * Snapshot of one message-list entry that cannot change after construction. The constructor takes
 * imName, x, y, gender, headerImg and userLevel in that order, and each has a getter but no
 * setter. All six parameters are Strings, so swapping two arguments at a call site still compiles
 * and silently stores values in the wrong fields.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshMessageItemEvent {
    private String imName;
    private String x;
    private String y;
    private String gender;
    private String headerImg;
    private String userLevel;

    public RefreshMessageItemEvent(String imName, String x, String y, String gender, String headerImg, String userLevel) {
        this.imName = imName;
        this.x = x;
        this.y = y;
        this.gender = gender;
        this.headerImg = headerImg;
        this.userLevel = userLevel;
    }

    public String getImName() {
        return imName;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getGender() {
        return gender;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getUserLevel() {
        return userLevel;
    }
}
