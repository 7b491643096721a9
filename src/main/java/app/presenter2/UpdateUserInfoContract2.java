/*
 * Extends Presenter with one operation, updateUserInfo, which takes an UpdateUserInfoRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

/**
 * Contract for Update UserInfo operations (version 2)
 */
public interface UpdateUserInfoContract2 extends Presenter {
    void updateUserInfo(UpdateUserInfoRequest request);
}
