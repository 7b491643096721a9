/*
 * Presenter contract for fetching sessions; SessionListPresenter implements it.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.FetchSessionSimpleRequest;

public interface SessionListView extends Presenter {
    void fetchSessions(FetchSessionSimpleRequest request);
}
