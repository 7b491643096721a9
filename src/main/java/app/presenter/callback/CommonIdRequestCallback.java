/*
 * Lets a view receive a CommonIDRequest outcome; failure also brings an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

public interface CommonIdRequestCallback extends BaseView {
    void onLocationDeleted(CommonIDRequest request);
    void onCommonIdRequestFailed(CommonIDRequest request, int errorCode, String errorMessage);
}
