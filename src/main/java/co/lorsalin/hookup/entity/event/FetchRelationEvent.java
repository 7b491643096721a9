/*
 * Exposes one int type through a getter, and it defaults to 0.
 */
package co.lorsalin.hookup.entity.event;

public class FetchRelationEvent {
    private int type;

    public int getType() {
        return type;
    }
}
