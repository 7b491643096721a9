/*
 * Declares a combined block-and-report call that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.BlockAndReportRequest;

import io.reactivex.Flowable;

public interface BlockAndReportService {
    Flowable blockAndReport(BlockAndReportRequest request);
}
