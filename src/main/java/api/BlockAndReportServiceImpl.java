/*
 * Sends a block-and-report call by turning the request into a form body for the fixed block-report
 * URL. Headers are built from the same request and URL, and the Flowable passes through the shared
 * scheduler and result-handling transformers before being returned.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BlockAndReportRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Concrete implementation of {@link BlockAndReportService}.
 */
public class BlockAndReportServiceImpl implements BlockAndReportService {
    @Override
    public Flowable blockAndReport(BlockAndReportRequest request) {
        String url = ApiUrls.BLOCK_REPORT_URL;
        RequestBody formBody = AppHelper.toRequestBody(request);

        Map headers = AppHelper.buildCommonHeaders(request, url);
        return ApiClientHolder.getInstance().getApiService().blockAndReport(url, formBody, headers)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleResult());
    }
}
