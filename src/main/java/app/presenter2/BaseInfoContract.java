/*
 * Presenter of the login-time update.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BaseInfoContract extends Presenter {
    void fetchBaseInfo(BaseRequest request);
}
