/*
 * Presenter contract for reporting attribution; AttributionPresenter implements it.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.AttributionReportRequest;

public interface AttributionView extends Presenter {
    void reportAttribution(AttributionReportRequest request);
}
