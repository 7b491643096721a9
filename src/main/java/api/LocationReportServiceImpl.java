/*
 * Reports the device location by posting the request as a body to the fixed position-report URL.
 * The headers are computed from that same request and URL, and the returned Flowable passes
 * through the shared scheduler and result-handling transformers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.LocationReportRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Concrete implementation of {@link LocationReportService}.
 */
public class LocationReportServiceImpl implements LocationReportService {
    @Override
    public Flowable reportLocation(LocationReportRequest request) {
        String url = ApiUrls.POSITION_REPORT_URL;

        RequestBody jsonBody = AppHelper.toRequestBody(request);
        Map headers = AppHelper.buildCommonHeaders(request, url);
        return ApiClientHolder.getInstance().getApiService().reportPosition(url, jsonBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }

}
