/*
 * Declares reportScreenshot, which takes an IMSessionScreenshotRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;

import io.reactivex.Flowable;

public interface ScreenshotApi {
    Flowable reportScreenshot(IMSessionScreenshotRequest iMSessionScreenshotRequest);
}
