/*
 * Success carries no payload; failure passes an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface EmptyResultCallback extends BaseView {
    void onFinished();
    void onLocationReportFailed(int errorCode, String errorMessage);
}
