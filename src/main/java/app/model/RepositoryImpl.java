/*
 * The Repository that PresenterImpl builds for itself.
 */
package app.model;

public class RepositoryImpl implements Repository {
}
