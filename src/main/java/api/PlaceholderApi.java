/*
 * Marker api of PlaceholderRepository, which declares no server call.
 */
package api;

public interface PlaceholderApi {
}
