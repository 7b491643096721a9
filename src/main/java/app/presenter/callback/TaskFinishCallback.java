/*
 * Success carries no payload; failure carries an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface TaskFinishCallback extends BaseView {
    void onLoginTimeUpdated();
    void onLoginTimeUpdateFailed(int errorCode, String errorMessage);
}
