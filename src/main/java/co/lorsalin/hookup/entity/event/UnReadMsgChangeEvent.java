/*
 * Wraps an unread count that is fixed at construction and read through getCount.
 */
package co.lorsalin.hookup.entity.event;

public class UnReadMsgChangeEvent {
    private int count;

    public UnReadMsgChangeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
