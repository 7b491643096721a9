/*
 * Contract for partial user-info updates, taking an UpdateInfoOpBean alongside the
 * UpdateUserInfoPartRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.common.UpdateInfoOpBean;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;

public interface UpdateUserInfoPartContract extends Presenter {
    void updateUserInfoPart(UpdateUserInfoPartRequest request, UpdateInfoOpBean bean);
}
