/*
 * Success hands back the FirstSendMsgRequest; failure passes only an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;

public interface FirstSendMsgCallback extends BaseView {
    void onFirstSendMsgSucceeded(FirstSendMsgRequest request);
    void onFirstSendMsgFailed(int errorCode, String errorMessage);
}
