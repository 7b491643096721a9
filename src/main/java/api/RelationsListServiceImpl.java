/*
 * Calls getShopWindow by posting the relations-list request as a body to the fixed shop-window
 * URL. Headers are built from the same request and URL, and the Flowable passes through the shared
 * scheduler and result-handling transformers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Concrete implementation of {@link RelationsListService}.
 */
public class RelationsListServiceImpl implements RelationsListService {
    @Override
    public Flowable fetchRelations(GetRelationsListRequest request) {
        String url = ApiUrls.SHOP_WINDOW_URL;

        RequestBody jsonBody = AppHelper.toRequestBody(request);
        Map headers = AppHelper.buildCommonHeaders(request, url);

        return ApiClientHolder.getInstance().getApiService().getShopWindow(url, jsonBody, headers)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleResult());
    }
}
