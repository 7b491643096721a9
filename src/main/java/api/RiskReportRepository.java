/*
 * Reports risk data by POSTing a RiskReportRequest to ApiUrls.RISK_REPORT_URL through the generic
 * postAction call. The same call serves the relation-read, log-report and attribution
 * repositories.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.RiskReportRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class RiskReportRepository implements RiskReportApi {
    @Override
    public Flowable reportRisk(RiskReportRequest request) {
        String requestUrl = ApiUrls.RISK_REPORT_URL;
        RequestBody requestBody = AppHelper.toRequestBody(request);
        // The headers are built after the body, from the same request and the fixed URL.
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .postAction(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
