/*
 * Presenter contract for blocking and reporting through one BlockAndReportRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BlockAndReportRequest;

public interface BlockReportView extends Presenter {
    void blockAndReport(BlockAndReportRequest request);
}
