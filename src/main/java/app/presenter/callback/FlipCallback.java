/*
 * Success delivers an IAPInfoBean with the FlipRequest. Failure also carries the FlipRequest, but
 * the error arrives as a whole HttpResponse.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.FlipRequest;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface FlipCallback extends BaseView {
    /*success*/
    void onFlipPurchaseSucceeded(IAPInfoBean info, FlipRequest request);

    /*error*/
    void onFlipFailed(HttpResponse httpResponse, FlipRequest request);
}
