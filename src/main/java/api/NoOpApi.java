/*
 * Marker api of NoOpApiImpl, which declares no server call.
 */
package api;

public interface NoOpApi {
}
