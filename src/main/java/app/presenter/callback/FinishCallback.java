/*
 * Success carries no payload; failure carries an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface FinishCallback extends BaseView {
    void onLanguageUpdated();
    void onLanguageUpdateFailed(int errorCode, String errorMessage);
}
