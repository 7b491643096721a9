/*
 * Empty implementation of PlaceholderUploadApi that adds no members of its own.
 */
package api;

public class PlaceholderUploadRepository implements PlaceholderUploadApi {
}
