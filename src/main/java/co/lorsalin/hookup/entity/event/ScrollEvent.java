/*
 * Holds one top flag that can be read and set, and it is false by default.
 */
package co.lorsalin.hookup.entity.event;

public class ScrollEvent {
    private boolean top;

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
