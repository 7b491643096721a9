/*
 * Presenter contract with one method that loads passed matches from a GetPassedMatchesListRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetPassedMatchesListRequest;

public interface PassedMatchesApi extends Presenter {
    void getPassedMatches(GetPassedMatchesListRequest request);
}
