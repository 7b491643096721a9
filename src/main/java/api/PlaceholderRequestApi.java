/*
 * Marker api of PlaceholderRequestRepository, which declares no server call.
 */
package api;

public interface PlaceholderRequestApi {
}
