/*
 * Asks whether the user has passed matches.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface PassedMatchesCountContract extends Presenter {
    void fetchPassedMatchesCount(BaseRequest request);
}
