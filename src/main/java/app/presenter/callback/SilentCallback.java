/*
 * Success of the device info update; failures go to onRequestFailed.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface SilentCallback extends BaseView {
    void onSessionExpired();
}
