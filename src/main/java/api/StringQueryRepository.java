/*
 * Passes the id straight to the service's fetchByString, building no URL, body or headers here,
 * then applies the shared transformers.
 */
package api;

import net.ApiClientHolder;
import net.RxSchedulers;

import io.reactivex.Flowable;

public class StringQueryRepository implements StringQueryApi {
    @Override
    public Flowable fetchByString(String id) {
        return ApiClientHolder.getInstance().getApiService().fetchByString(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
