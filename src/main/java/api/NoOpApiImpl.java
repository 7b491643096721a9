/*
 * Implements NoOpApi with an empty class body and declares no fields or methods.
 */
package api;

public class NoOpApiImpl implements NoOpApi {
}
