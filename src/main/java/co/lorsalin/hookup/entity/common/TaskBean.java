/*
 * Holds one task: an int type, whether it is achieved, a title, a description, and two int
 * resource ids, one for the normal state and one for the achieved state, each a plain get/set
 * pair.
 */
package co.lorsalin.hookup.entity.common;

public class TaskBean {
    private int type;
    private boolean achieved;
    private String title;
    private String desc;
    private int resId;
    /**
     * Both ids start at 0 until set, and achieved starts false.
     */
    private int resIdForAchieved;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAchieved() {
        return achieved;
    }

    public void setAchieved(boolean achieved) {
        this.achieved = achieved;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResIdForAchieved() {
        return resIdForAchieved;
    }

    public void setResIdForAchieved(int resIdForAchieved) {
        this.resIdForAchieved = resIdForAchieved;
    }
}
