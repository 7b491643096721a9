/*
 * Success on the block-and-report call returns the BlockAndReportRequest; failure gets only an
 * error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.BlockAndReportRequest;

public interface BlockAndReportCallback extends BaseView {
    void onBlockAndReportSucceeded(BlockAndReportRequest request);
    void onBlockAndReportFailed(int errorCode, String errorMessage);
}
