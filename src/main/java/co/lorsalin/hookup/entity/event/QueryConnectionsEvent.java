/*
 * Exposes one int count through a getter, and it defaults to 0.
 */
package co.lorsalin.hookup.entity.event;

public class QueryConnectionsEvent {
    private int count;

    public int getCount() {
        return count;
    }
}
