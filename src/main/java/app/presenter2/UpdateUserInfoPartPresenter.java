/*
 * Starts a partial user-info update. It shows loading, then gives fetchIdToken an
 * UpdateUserInfoPartTask carrying this presenter, the request and the UpdateInfoOpBean. The task,
 * observer and callback classes make the call and route results back through this presenter's
 * fields.
 */
package app.presenter2;

import api.UserInfoPartApi;
import api.UserInfoPartRepository;
import app.presenter.callback.UpdateUserInfoPartCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.UpdateInfoOpBean;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;

public class UpdateUserInfoPartPresenter extends BasePresenter
        implements UpdateUserInfoPartContract {

    /**
     * Package-private so the task, observer and callback classes can read viewCallback and model
     * directly.
     */
    UpdateUserInfoPartCallback viewCallback;
    UserInfoPartApi            model;

    public UpdateUserInfoPartPresenter(UpdateUserInfoPartCallback view) {
        super();
        this.viewCallback = view;
        this.model = new UserInfoPartRepository();
    }

    @Override
    public void updateUserInfoPart(final UpdateUserInfoPartRequest request,
                                   final UpdateInfoOpBean bean) {
        viewCallback.showLoading();
        fetchIdToken(new UpdateUserInfoPartTask(this, request, bean));
    }

}
