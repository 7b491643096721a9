/*
 * Presenter contract for reporting a location; LocationPresenter implements it.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.LocationReportRequest;

public interface LocationReportView extends Presenter {
    void reportLocation(LocationReportRequest request);
}
