/*
 * Carries one int index through a getter and a setter, and it is 0 by default.
 */
package co.lorsalin.hookup.entity.event;

public class PhotoViewFinishEvent {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
