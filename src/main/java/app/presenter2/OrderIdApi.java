/*
 * Presenter contract with one method that queries an order id using a CommonUIDRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface OrderIdApi extends Presenter {
    void queryOrderId(CommonUIDRequest request);
}
