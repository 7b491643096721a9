/*
 * Carries an int dir fixed at construction and read back with getDir.
 */
package co.lorsalin.hookup.entity.event;

public class CardPageSwipeUpDownEvent {
    private int dir;

    public CardPageSwipeUpDownEvent(int dir) {
        this.dir = dir;
    }

    public int getDir() {
        return dir;
    }
}
