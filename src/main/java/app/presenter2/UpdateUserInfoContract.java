/*
 * Contract for presenters that send a full UpdateUserInfoRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

public interface UpdateUserInfoContract extends Presenter {
    void updateUserInfo(UpdateUserInfoRequest request);
}
