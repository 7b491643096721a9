/*
 * Declares an attribution report call that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.AttributionReportRequest;

import io.reactivex.Flowable;

public interface AttributionReportService {
    Flowable reportAttribution(AttributionReportRequest request);
}
