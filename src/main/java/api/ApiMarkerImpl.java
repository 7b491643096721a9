/*
 * Implements ApiMarker with an empty class body and declares no members.
 */
package api;

public class ApiMarkerImpl implements ApiMarker {
}
