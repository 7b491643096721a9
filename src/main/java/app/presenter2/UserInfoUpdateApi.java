/*
 * Presenter contract with one method that updates user info from an UpdateUserInfoFullRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;

public interface UserInfoUpdateApi extends Presenter {
    void updateUserInfo(UpdateUserInfoFullRequest request);
}
