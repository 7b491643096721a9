/*
 * Presenter contract with one method that requests boost-me data using a BaseRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BoostMeApi extends Presenter {
    void getBoostMe(BaseRequest request);
}
