/*
 * Success delivers a GetPassedMatchesCountResponse; failure reports an integer error code together
 * with a message string.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetPassedMatchesCountResponse;

public interface PassedMatchesCountCallback extends BaseView {
    void onPassedMatchesCountLoaded(GetPassedMatchesCountResponse response);

    void onPassedMatchesCountFailed(int errorCode, String errorMessage);
}
