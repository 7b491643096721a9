/*
 * Data side of ChatPresenter; it offers nothing yet.
 */
package app.model;

public interface ChatStore {
}
