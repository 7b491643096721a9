/*
 * Presenter of the order id query.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UserInfoByUidContract extends Presenter {
    void fetchUserInfoByUid(CommonUIDRequest request);
}
