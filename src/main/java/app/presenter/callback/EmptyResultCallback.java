/*
 * Success carries no payload; failure passes an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface EmptyResultCallback extends BaseView {
    void onEmptyResultSucceeded();
    void onEmptyResultFailed(int errorCode, String errorMessage);
}
