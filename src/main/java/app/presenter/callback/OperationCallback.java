/*
 * Success carries no payload; failure carries an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface OperationCallback extends BaseView {
    void onOperationCompleted();
    void onOperationFailed(int errorCode, String errorMessage);
}
