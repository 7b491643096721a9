/*
 * Presenter contract for requesting one page of locations using a PageRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.PageRequest;

public interface LocationListContract extends Presenter {
    void loadLocationList(PageRequest pageRequest);
}
