/*
 * Runs once a step (such as fetching the sign-in ID token) has finished.
 */
package action;

public interface OnCompleteAction {
    void onComplete();
}
