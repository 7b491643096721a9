/*
 * Success has no payload; failure passes an integer code and a message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

/**
 * 简单回调接口
 */
public interface SimpleResultCallback extends BaseView {
    void onSucceeded();
}
