/*
 * Names an item by imName together with an int type. Both fields can be read and set, and they
 * start as null and 0.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshItemEvent {
    private String imName;
    private int type;

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
