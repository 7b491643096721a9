/*
 * Presenter contract with one method that requests boost info using a BaseRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BoostInfoApi extends Presenter {
    void getBoostInfo(BaseRequest request);
}
