/*
 * Success delivers an UnReadLikedMeListResponse; failure reports an integer error code and a
 * message string.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UnReadLikedMeListResponse;

public interface UnreadLikedMeCallback extends BaseView {

    void onUnReadLikedMeListLoaded(UnReadLikedMeListResponse response);

    void onUnReadLikedMeListFailed(int errorCode, String errorMessage);
}
