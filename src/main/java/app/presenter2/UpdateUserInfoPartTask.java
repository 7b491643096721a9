/*
 * Runs once fetchIdToken completes. It calls the presenter's model with the stored request,
 * subscribes an UpdateUserInfoPartObserver and registers it through the presenter's addDisposable.
 * The observer and callback later read these fields to reach the view, request and bean.
 */
package app.presenter2;

import co.lorsalin.hookup.entity.common.UpdateInfoOpBean;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

class UpdateUserInfoPartTask implements OnCompleteAction {
    final UpdateUserInfoPartPresenter presenter;
    final UpdateUserInfoPartRequest request;
    final UpdateInfoOpBean bean;

    UpdateUserInfoPartTask(UpdateUserInfoPartPresenter presenter, UpdateUserInfoPartRequest request, UpdateInfoOpBean bean) {
        this.presenter = presenter;
        this.request = request;
        this.bean = bean;
    }

    @Override
    public void onComplete() {
        presenter.addDisposable(
                (Disposable) presenter.model.updateUserInfoPart(request)
                        .subscribeWith(new UpdateUserInfoPartObserver(this, presenter.viewCallback)));
    }
}
