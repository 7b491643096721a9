/*
 * Declares a location report call that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.LocationReportRequest;

import io.reactivex.Flowable;

public interface LocationReportService {

    Flowable reportLocation(LocationReportRequest request);

}
