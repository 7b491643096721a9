/*
 * Success carries no payload; failure carries an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface FinishCallback extends BaseView {
    void onFinished();
    void onFinishFailed(int errorCode, String errorMessage);
}
