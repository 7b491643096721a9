/*
 * Pairs an int type with an int from value that tells which screen the click came from.
 */
package co.lorsalin.hookup.entity.event;

public class TaskClickEvent {
    private int type;
    private int from;
    /**
     * The two constants are the named values for from. setFrom accepts any int, and the default of
     * 0 matches neither constant.
     */
    public static final int FROM_ME = 1;
    public static final int FROM_EDIT_PROFILE = 2;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
