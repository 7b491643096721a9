/*
 * Marker api of PlaceholderRiskRepository, which declares no server call.
 */
package api;

public interface PlaceholderRiskApi {
}
