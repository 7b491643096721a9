/*
 * Presenter contract for setting the follow state of the uid in a CommonUIDRequest from a boolean.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface FollowView extends Presenter {
    void getOwnUserInfo(CommonUIDRequest request, boolean isNeedCover);
}
