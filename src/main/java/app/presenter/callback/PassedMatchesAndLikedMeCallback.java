/*
 * Success delivers a GetPassedMatchesAndLikedMeCountResponse to the view; failure reports an
 * integer error code with a message string.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetPassedMatchesAndLikedMeCountResponse;

public interface PassedMatchesAndLikedMeCallback extends BaseView {
    void onPassedMatchesAndLikedMeCountLoaded(GetPassedMatchesAndLikedMeCountResponse response);
}
