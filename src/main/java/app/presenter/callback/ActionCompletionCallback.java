/*
 * Success carries no payload; failure supplies an integer error code and a message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

/**
 * 动作完成回调，通知完成与错误。
 */
public interface ActionCompletionCallback extends BaseView {
    void onActionCompleted();
    void onActionCompletionFailed(int errorCode, String errorMessage);
}
