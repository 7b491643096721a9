/*
 * Success returns the BlockRequest to the view; failure gives just a code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.BlockRequest;

public interface BlockCallback extends BaseView {
    void onBlockSucceeded(BlockRequest request);
    void onBlockFailed(int errorCode, String errorMessage);
}
