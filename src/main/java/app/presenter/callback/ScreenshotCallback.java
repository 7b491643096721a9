/*
 * Success hands back the IMSessionScreenshotRequest; failure passes only an error code and
 * message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;

public interface ScreenshotCallback extends BaseView {
    void onScreenshotRecorded(IMSessionScreenshotRequest request);
    void onSubmitFailed(int errorCode, String errorMessage);
}
