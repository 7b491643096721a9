/*
 * Success carries no payload; failure carries an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface TaskCallback extends BaseView {
    void onCompleted();
    void onReadRelationFailed(int errorCode, String errorMessage);
}
