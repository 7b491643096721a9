/*
 * Contract for sending a RiskReportRequest, implemented by RiskReportRepository through
 * postAction.
 */
package api;

import co.lorsalin.hookup.entity.request.RiskReportRequest;

import io.reactivex.Flowable;

public interface RiskReportApi {
    Flowable reportRisk(RiskReportRequest request);
}
