/*
 * Data side of PresenterImpl; it offers nothing yet.
 */
package app.model;

public interface Repository {
}
