/*
 * Wraps a success flag fixed by the constructor, with no getter or setter.
 */
package co.lorsalin.hookup.entity.event;

public class SuperFlipFetchEvent {
    private boolean success;

    public SuperFlipFetchEvent(boolean success) {
        this.success = success;
    }
}
