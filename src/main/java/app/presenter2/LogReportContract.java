/*
 * Presenter of the log report.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.LogReportRequest;

public interface LogReportContract extends Presenter {
    void reportLog(LogReportRequest request);
}
