/*
 * Success carries no payload; failure gives an integer code and message text.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface VoidResultCallback extends BaseView {
    void onSucceeded();
    void onAttributionReportFailed(int errorCode, String errorMessage);
}
