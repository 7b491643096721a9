/*
 * Asks for the counts of passed matches and of users who liked the user.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface PassedMatchesAndLikedMeCountContract extends Presenter {
    void fetchPassedMatchesAndLikedMeCount(BaseRequest request);
}
