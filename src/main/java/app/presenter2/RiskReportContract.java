/*
 * Extends Presenter with one operation, reportRisk, which takes a RiskReportRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.RiskReportRequest;

/**
 * Contract for Risk Report operations
 */
public interface RiskReportContract extends Presenter {
    void reportRisk(RiskReportRequest request);
}
