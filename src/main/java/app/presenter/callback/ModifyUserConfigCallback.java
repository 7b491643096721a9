/*
 * Success hands back the ModifyUserConfigRequest; failure passes only an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;

public interface ModifyUserConfigCallback extends BaseView {
    void onModifyUserConfigSucceeded(ModifyUserConfigRequest request);
    void onModifyUserConfigFailed(int errorCode, String errorMessage);
}
