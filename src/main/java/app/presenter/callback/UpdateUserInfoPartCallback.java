/*
 * Both outcomes carry the UpdateInfoOpBean, so the view can tie the result to that edit. Success
 * also returns the UpdateUserInfoPartRequest, and failure an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.UpdateInfoOpBean;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;

public interface UpdateUserInfoPartCallback extends BaseView {
    void onUpdateUserInfoPartSucceeded(UpdateUserInfoPartRequest request, UpdateInfoOpBean opBean);
    void onUpdateUserInfoPartFailed(int errorCode, String errorMessage, UpdateInfoOpBean opBean);
}
