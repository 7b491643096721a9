/*
 * Success carries no payload; failure carries an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface OperationCallback extends BaseView {
    void onCompleted();
    void onRequestError8(int errorCode, String errorMessage);
}
