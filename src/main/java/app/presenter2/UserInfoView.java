/*
 * Presenter contract for fetching user info by a CommonUIDRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UserInfoView extends Presenter {
    void fetchUserInfo(CommonUIDRequest uidRequest);
}
