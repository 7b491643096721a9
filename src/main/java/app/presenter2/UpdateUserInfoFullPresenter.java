/*
 * Sends a full user-info update and reports the outcome to an UpdateUserInfoFullCallback view.
 * updateUserInfo shows loading and waits for fetchIdToken to finish. It then subscribes a
 * ResponseSubscriber to model.updateUserInfoFull and registers that subscriber with addDisposable.
 * The string response goes through ResponseParser.parseV3, and its success or failure callback is
 * forwarded to the view. Transport errors only hide loading and defer to ResponseSubscriber. The
 * view and model are set once in the constructor and shared by every call.
 */
package app.presenter2;

import api.UserInfoFullApi;
import api.UserInfoFullApiImpl;
import app.presenter.callback.UpdateUserInfoFullCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class UpdateUserInfoFullPresenter extends BasePresenter
        implements UserInfoUpdateApi {

    /**
     * Receives loading state and results. It is also passed to ResponseSubscriber, so the base
     * subscriber reports through the same view.
     */
    private UpdateUserInfoFullCallback viewCallback;
    private UserInfoFullApi            model;

    public UpdateUserInfoFullPresenter(UpdateUserInfoFullCallback view) {
        super();
        this.viewCallback = view;
        this.model = new UserInfoFullApiImpl();
    }

    @Override
    public void updateUserInfo(final UpdateUserInfoFullRequest request) {
        // Shown before the token step. Only onNext and onError hide it, so it stays visible if
        // fetchIdToken never calls onComplete.
        viewCallback.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Built inside onComplete, so the network call is only created after the token
                // step finishes.
                ResponseSubscriber<String> busResponseSubscriber =
                        new ResponseSubscriber<String>(viewCallback) {
                            @Override
                            public void onNext(String responseStr) {
                                // Hidden before parsing, so the view's success or failure callback
                                // runs with loading already gone.
                                viewCallback.hideLoading();
                                new ResponseParser(responseStr, Object.class,
                                        new ResponseParserCallBack() {
                                            @Override
                                            public void onSuccess(Object bean) {
                                                // The body is parsed as Object and ignored; the view
                                                // only gets back the request it was called with.
                                                viewCallback.onUpdateUserInfoFullSucceeded(
                                                        request);
                                            }

                                            @Override
                                            public void onFailure(
                                                    final int errorCode,
                                                    final String errorMsg) {
                                                viewCallback.onUpdateUserInfoFullFailed(errorCode, errorMsg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                viewCallback.hideLoading();
                                // Loading is hidden and the base handling runs, but
                                // onUpdateUserInfoFullFailed is not called for transport errors.
                                super.onError(e);
                            }
                        };

                // subscribeWith returns the same subscriber, which addDisposable keeps with the
                // presenter.
                addDisposable(
                        (Disposable) model.updateUserInfoFull(request)
                                .subscribeWith(busResponseSubscriber));
            }
        });

    }

}
