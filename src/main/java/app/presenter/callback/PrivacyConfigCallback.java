/*
 * Success hands the view a PrivacyConfigBean; failure gives an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;

public interface PrivacyConfigCallback extends BaseView {
    void onPrivacyConfigLoaded(PrivacyConfigBean bean);
    void onPrivacyConfigFailed(int errorCode, String errorMessage);
}
