/*
 * Presenter contract with one method that checks status using a BaseRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface StatusApi extends Presenter {
    void checkStatus(BaseRequest request);
}
