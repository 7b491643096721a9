/*
 * Presenter contract with one method that requests payment statistics using a BaseRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface PayStatisticApi extends Presenter {
    void getPayStatistic(BaseRequest request);
}
