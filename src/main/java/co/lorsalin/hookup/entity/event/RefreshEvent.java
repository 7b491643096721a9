/*
 * Holds one settable int type, which is 0 until setType is called.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
