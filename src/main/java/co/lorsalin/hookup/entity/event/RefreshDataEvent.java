/*
 * Declares an object with no fields, so an instance conveys nothing beyond its own type.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshDataEvent {

    public RefreshDataEvent() {}
}
