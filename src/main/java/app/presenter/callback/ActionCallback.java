/*
 * A success hook without payload and a failure hook taking a code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface ActionCallback extends BaseView {
    void onSucceeded();
}
