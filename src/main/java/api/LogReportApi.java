/*
 * Declares reportLog, which takes a LogReportRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.LogReportRequest;

import io.reactivex.Flowable;

public interface LogReportApi {
    Flowable reportLog(LogReportRequest request);
}
