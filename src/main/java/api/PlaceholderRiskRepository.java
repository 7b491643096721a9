/*
 * Empty implementation of PlaceholderRiskApi that adds no members of its own.
 */
package api;

public class PlaceholderRiskRepository implements PlaceholderRiskApi {
}
