/*
 * Empty implementation of PlaceholderApi that adds no members of its own.
 */
package api;

public class PlaceholderRepository implements PlaceholderApi {
}
