/*
 * Passes the id straight to the service's fetchByString, building no URL, body or headers here,
 * then applies the shared transformers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

public class StringQueryRepository implements StringQueryApi {
    @Override
    public Flowable fetchByString(String id) {
        return ApiClientHolder.getInstance().getApiService().fetchByString(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
