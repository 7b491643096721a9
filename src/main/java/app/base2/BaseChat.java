/*
 * Marker type that BaseChatImpl implements; it declares no members.
 */
package app.base2;

public interface BaseChat {
}
