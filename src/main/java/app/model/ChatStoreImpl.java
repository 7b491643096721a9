/*
 * The ChatStore that ChatPresenter builds for itself.
 */
package app.model;

public class ChatStoreImpl implements ChatStore {
}
