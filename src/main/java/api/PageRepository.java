/*
 * Fetches a page from ApiUrls.POSITION_LIST_URL by serializing the PageRequest as the body and
 * calling the service's fetchPage. The paging values travel in that body, not in the URL.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.PageRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class PageRepository implements PageApi {
    @Override
    public Flowable fetchPage(PageRequest request) {
        String accountUrl = ApiUrls.POSITION_LIST_URL;
        RequestBody accountPage = AppHelper.toRequestBody(request);
        // The headers take the same request and URL, so a change to the paging values also changes
        // them.
        Map<String, String> accountHeaders = AppHelper.buildCommonHeaders(request, accountUrl);
        return ApiClientHolder.getInstance().getApiService()
                .fetchPage(accountUrl, accountPage, accountHeaders)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
