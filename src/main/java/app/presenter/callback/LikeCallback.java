/*
 * Success delivers the LikeResponse, the LikeRequest and an isUndo flag. Failure also carries the
 * LikeRequest besides a code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.LikeRequest;
import co.lorsalin.hookup.entity.response.LikeResponse;

public interface LikeCallback extends BaseView {
    /*success*/
    void onLikeSucceeded(LikeResponse response, LikeRequest request, boolean isUndo);

    /*error*/
    void onLikeRequestFailed(int errorCode, String errorMessage, LikeRequest request);

}
