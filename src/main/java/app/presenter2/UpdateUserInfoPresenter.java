/*
 * Sends a full user-info update through UserInfoApi and reports to a UserInfoCallback.
 * updateUserInfo shows loading and waits for fetchIdToken. It then subscribes to
 * model.updateUserInfo and registers the subscription with addDisposable. The response is parsed
 * with parse(true), not parseV3, into a UserInfoResponse that goes to onUserInfoLoaded. Unlike its
 * siblings, this presenter also reports transport errors through the failure callback, with code
 * -1.
 */
package app.presenter2;

import api.UserInfoApi;
import api.UserInfoApiImpl;
import app.presenter.callback.UserInfoCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class UpdateUserInfoPresenter extends BasePresenter implements UpdateUserInfoContract {

    private UserInfoCallback viewCallback;
    private UserInfoApi      model;

    public UpdateUserInfoPresenter(UserInfoCallback view) {
        super();
        this.viewCallback = view;
        this.model = new UserInfoApiImpl();
    }

    @Override
    public void updateUserInfo(final UpdateUserInfoRequest request) {
        // Shown before the token step. If onComplete never runs, loading is never hidden.
        viewCallback.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {

                // Created inside onComplete, so updateUserInfo on the model waits for
                // fetchIdToken.
                ResponseSubscriber<String> busResponseSubscriber =
                        new ResponseSubscriber<String>(viewCallback) {
                            @Override
                            public void onNext(String responseStr) {
                                // Hidden before parsing, so the result callbacks run with loading
                                // already ended.
                                viewCallback.hideLoading();
                                new ResponseParser(responseStr, UserInfoResponse.class,
                                        new ResponseParserCallBack<UserInfoResponse>() {
                                            @Override
                                            public void onSuccess(
                                                    UserInfoResponse bean) {
                                                // The view gets the parsed UserInfoResponse, not the
                                                // request it sent.
                                                viewCallback
                                                        .onUserInfoLoaded(bean);
                                            }

                                            @Override
                                            public void onFailure(
                                                    final int errorCode,
                                                    final String errorMsg) {
                                                viewCallback.onUserInfoError(errorCode, errorMsg);
                                            }
                                        }).parse(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                viewCallback.hideLoading();
                                // Transport errors reach the view's failure callback as code -1
                                // with the Throwable's message, which may be null. A Throwable
                                // with message "timeout" arrives as (-1, "timeout"), and the base
                                // handling then runs as well.
                                viewCallback.onUserInfoError(-1, e.getMessage());
                                super.onError(e);
                            }
                        };

                // subscribeWith returns the subscriber, which addDisposable keeps with the
                // presenter.
                addDisposable(
                        (Disposable) model.updateUserInfo(request)
                                .subscribeWith(busResponseSubscriber));
            }
        });
    }
}
