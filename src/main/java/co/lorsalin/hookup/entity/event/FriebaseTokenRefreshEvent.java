/*
 * Empty marker class with no fields, so its type alone is the signal.
 */
package co.lorsalin.hookup.entity.event;

public class FriebaseTokenRefreshEvent {
}
