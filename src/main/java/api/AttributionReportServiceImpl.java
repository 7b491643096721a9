/*
 * Reports attribution data by sending the request as a body to the fixed attribution URL through
 * the generic postWithBody call. Headers are built from the same request and URL, and the Flowable
 * passes through the shared scheduler and result-handling transformers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.AttributionReportRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Concrete implementation of {@link AttributionReportService}.
 */
public class AttributionReportServiceImpl implements AttributionReportService {
    @Override
    public Flowable reportAttribution(AttributionReportRequest request) {
        String url = ApiUrls.ATTRIBUTION_URL;
        RequestBody formBody = AppHelper.toRequestBody(request);
        Map headers = AppHelper.buildCommonHeaders(request, url);
        return ApiClientHolder.getInstance().getApiService().postWithBody(url, formBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
