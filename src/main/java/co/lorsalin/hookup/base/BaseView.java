/*
 * Base view callback that every screen and presenter callback shares: the loading indicator and
 * the failure paths of a server call.
 */
package co.lorsalin.hookup.base;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void onRequestFailed(int code, String msg);

    default void onRequestError(int code, String msg) {
        onRequestFailed(code, msg);
    }
}
