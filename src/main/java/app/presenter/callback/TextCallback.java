/*
 * Success delivers a String; failure gives an integer code and a message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface TextCallback extends BaseView {
    void onTextReceived(String text);
    void onSubmitError(int errorCode, String errorMessage);
}
