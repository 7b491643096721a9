/*
 * Contract for presenters that upload a screenshot record from an IMSessionScreenshotRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;

public interface ScreenshotContract extends Presenter {
    void uploadScreenshot(IMSessionScreenshotRequest request);
}
