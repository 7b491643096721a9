/*
 * Declares an interface with no methods; ApiMarkerImpl implements it.
 */
package api;

public interface ApiMarker {
}
