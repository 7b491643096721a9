/*
 * Success delivers an IAPInfoBean together with the SuperFlipRequest. Failure gives only an error
 * code and message, without the request.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.SuperFlipRequest;

public interface SuperFlipPurchaseCallback extends BaseView {
    void onSuperFlipPurchaseSucceeded(IAPInfoBean info, SuperFlipRequest request);
    void onSuperFlipFailed(int errorCode, String errorMessage);
}
