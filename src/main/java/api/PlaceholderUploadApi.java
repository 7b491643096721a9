/*
 * Marker api of PlaceholderUploadRepository, which declares no server call.
 */
package api;

public interface PlaceholderUploadApi {
}
