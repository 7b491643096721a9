/*
 * Takes an imName and an int type through setters, and neither has a getter here.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshMatchEvent {
    private String imName;
    private int type;

    public void setImName(String imName) {
        this.imName = imName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
