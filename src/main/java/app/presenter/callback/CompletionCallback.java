/*
 * Success carries no payload; failure carries an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface CompletionCallback extends BaseView {
    void onCompleted();
    void onRequestError30(int errorCode, String errorMessage);
}
